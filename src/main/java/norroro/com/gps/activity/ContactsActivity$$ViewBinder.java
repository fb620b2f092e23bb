/*
 * Connects a ContactsActivity to its inflated views. bind looks up each required id in the source,
 * casts three of the views into the activity's fields, and attaches debounced click listeners on
 * two more that call the activity's title and add_contacts methods. unbind clears the three fields
 * but leaves the listeners in place.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking any of these five ids cannot be bound.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.user_phone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.user_phone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.add_contacts, "method 'add_contacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_contacts();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind still reference the target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mUserPhone = null;
    target.mListView = null;
  }
}
