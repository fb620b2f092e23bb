/*
 * Looks up each required view of an ActivityTrack layout by id, casts it into the matching
 * TextView field on the target, and wires the title_left view's click to the target's left()
 * method. bind needs the layout to be set already, because findRequiredView requires every view to
 * exist; unbind later clears the same five fields.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityTrack$$ViewBinder<T extends norroro.com.gps.activity.ActivityTrack> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing or wrongly typed view fails with a
    // message that points at it.
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.now_speed, "field 'mNowSpeed'");
    target.mNowSpeed = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.now_speed, "field 'mNowSpeed'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.now_state, "field 'mNowState'");
    target.mNowState = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.now_state, "field 'mNowState'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.mileage, "field 'mMileage'");
    target.mMileage = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.mileage, "field 'mMileage'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.locationtime, "field 'mLocationtime'");
    target.mLocationtime = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.locationtime, "field 'mLocationtime'");
    // This view is looked up only to attach a listener and is not stored on the target, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.left();
        }
      });
  }

  /**
   * Only the five view fields are nulled; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mNowSpeed = null;
    target.mNowState = null;
    target.mMileage = null;
    target.mLocationtime = null;
  }
}
