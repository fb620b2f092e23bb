/*
 * Binds InquiryActivity's package views. title and time come from the common library's ids and the
 * four others from the app's ids; each is looked up as a required view and cast into the matching
 * field. Clicks on title_left call left(). unbind clears the six view fields but leaves the click
 * listener on its view.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

import norroro.gps.utils.RoundProgressBar;

public class InquiryActivity$$ViewBinder<T extends InquiryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted name when an id is missing, so the inflated layout must
   * hold all seven views before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.activation_time, "field 'activation_time'");
    target.activation_time = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.activation_time, "field 'activation_time'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.off_time, "field 'off_time'");
    target.off_time = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.off_time, "field 'off_time'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.remain_time, "field 'remain_time'");
    target.remain_time = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.remain_time, "field 'remain_time'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.RoundProgressBar, "field 'RoundProgressBar'");
    target.RoundProgressBar = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.RoundProgressBar, "field 'RoundProgressBar'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs left() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.activation_time = null;
    target.off_time = null;
    target.remain_time = null;
    target.RoundProgressBar = null;
    target.time = null;
  }
}
