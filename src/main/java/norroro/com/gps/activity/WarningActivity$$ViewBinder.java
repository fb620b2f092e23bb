/*
 * Ties WarningActivity's layout to its fields and click handlers. bind looks up each required view
 * by id in source, casts it into the matching field, and attaches click listeners that call the
 * activity's ignore, dismiss_iamge and details methods; unbind later clears the three view fields.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class WarningActivity$$ViewBinder<T extends WarningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and uses the quoted description to name the field or
    // method in the error.
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.image_warning, "field 'mImageWarning'");
    target.mImageWarning = finder.castView(view, R.id.image_warning, "field 'mImageWarning'");
    view = finder.findRequiredView(source, R.id.situation, "field 'mSituation'");
    target.mSituation = finder.castView(view, R.id.situation, "field 'mSituation'");
    view = finder.findRequiredView(source, R.id.ignore, "method 'ignore'");
    // The debouncing listener drops repeated clicks in quick succession, so one tap sends one
    // broadcast or request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ignore();
      }
    });
    view = finder.findRequiredView(source, R.id.dismiss_iamge, "method 'dismiss_iamge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss_iamge();
      }
    });
    view = finder.findRequiredView(source, R.id.details, "method 'details'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.details();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mMessage = null;
    target.mImageWarning = null;
    target.mSituation = null;
  }
}
