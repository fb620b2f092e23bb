/*
 * Connects NewListDetailActivity's views for Butter Knife. bind looks up the list and title views
 * and casts them into the activity's fields, then puts a debounced click listener on title_left
 * that calls titleleft(); unbind nulls the two fields.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class NewListDetailActivity$$ViewBinder<T extends norroro.com.gps.activity.NewListDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mlistView'");
    target.mlistView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mlistView'");
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    // title_left is looked up only to attach the listener and is kept in no field;
    // findRequiredView fails the bind if the layout has no such view.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titleleft();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mlistView = null;
    target.mTitle = null;
  }
}
