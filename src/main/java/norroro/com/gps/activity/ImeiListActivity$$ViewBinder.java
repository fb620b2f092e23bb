/*
 * Connects ImeiListActivity to its layout when ButterKnife binds it. The title text view and the
 * list view are looked up and stored in the activity's fields, and the search and title_left views
 * get debouncing click listeners that call Search and title. A view missing from the layout makes
 * findRequiredView fail, and the quoted field or method name appears in the error.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ImeiListActivity$$ViewBinder<T extends norroro.com.gps.activity.ImeiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from com.valrerel.common.R, while every other id comes from the app's own
    // R class.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.search, "method 'Search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Search();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title();
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mListView = null;
  }
}
