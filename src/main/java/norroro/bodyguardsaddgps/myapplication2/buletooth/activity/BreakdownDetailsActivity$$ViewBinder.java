package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * Binds BreakdownDetailsActivity for ButterKnife. bind finds each required view in source, casts
 * it into the matching target field, and routes taps on submit and title_left to setSubmit and
 * setFish. unbind clears only the three view fields, so the click listeners stay attached to their
 * views.
 */
public class BreakdownDetailsActivity$$ViewBinder<T extends BreakdownDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method, so an error for a missing view can identify what
    // needed it.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tipsTextView_broken_tips, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tipsTextView_broken_tips, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.brokenCar_broken_tips, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.brokenCar_broken_tips, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.submit, "method 'setSubmit'");
    // The debouncing listener drops taps that come too close together, so a double tap does not
    // open FailureReportingActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "method 'setFish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setFish();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDesc = null;
    target.mImage = null;
  }
}
