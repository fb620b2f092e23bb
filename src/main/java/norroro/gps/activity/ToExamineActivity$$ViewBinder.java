/*
 * Connects ToExamineActivity's fields and back-button handler to the inflated layout. bind looks
 * up each required view by id and casts it into the target's field. It wraps the title_left view
 * in a DebouncingOnClickListener, which suppresses rapid repeat taps before calling titleLeft.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ToExamineActivity$$ViewBinder<T extends ToExamineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.titleLeft();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listener stays on the view and still holds the
   * target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mListView = null;
  }
}
