/*
 * Binds OrderListActivity's list and title views by id and wires the left title button to
 * titleleft, failing with an error that names the field when a required view is missing; unbind
 * clears only the two view fields.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The title_left view only gets a click listener and is not stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.titleleft();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
  }
}
