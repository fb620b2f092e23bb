/*
 * Connects SegmentQueryActivity's views and click handlers by looking each view up through the
 * Finder, casting it into the matching target field and attaching debounced listeners that call
 * the activity's title_right and left methods. unbind clears the three view fields again but does
 * not remove the listeners from the views.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

import norroro.gps.library.PullToRefreshSwipeMenuListView;

/**
 * ButterKnife binder for SegmentQueryActivity. mTitle resolves against the com.valrerel.common R id,
 * the other views against the app's R. findRequiredView throws if a view is absent from the
 * layout.
 */
public class SegmentQueryActivity$$ViewBinder<T extends norroro.gps.activity.SegmentQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListview'");
    target.mListview = (PullToRefreshSwipeMenuListView) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListview'");
    // One lookup feeds both the titleright field and its click listener, which is why the
    // description string names the field and the method.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'titleright' and method 'title_right'");
    target.titleright = (TextView) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'titleright'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.title_right();
        }
      });
    // title_left is looked up only to attach its click handler; no field holds it, so unbind has
    // nothing to clear for it.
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
   * Only field references are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mListview = null;
    target.titleright = null;
  }
}
