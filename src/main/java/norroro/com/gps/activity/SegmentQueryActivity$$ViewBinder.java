/*
 * Binds SegmentQueryActivity's views and clicks: bind finds each required id in the source, casts
 * it into the target's fields, and attaches click listeners that call title_right and left on the
 * target. unbind clears the three view fields again.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

import norroro.gps.library.PullToRefreshSwipeMenuListView;

public class SegmentQueryActivity$$ViewBinder<T extends norroro.com.gps.activity.SegmentQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title is looked up in com.valrerel.common.R; the other ids come from the app's own R.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListview'");
    target.mListview = (PullToRefreshSwipeMenuListView) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListview'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'titleright' and method 'title_right'");
    target.titleright = (TextView) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_right, "field 'titleright'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so one burst of clicks opens a
    // single confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title_right();
      }
    });
    // title_left is bound only for its click; no field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mListview = null;
    target.titleright = null;
  }
}
