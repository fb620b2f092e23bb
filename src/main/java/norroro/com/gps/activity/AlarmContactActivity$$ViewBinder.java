/*
 * Wires AlarmContactActivity's views. bind looks up the phone field, the title and the right-hand
 * title text by id, and casts each into the target's field. It attaches click listeners that call
 * right() for the right-hand title view and title_left() for the back view. unbind nulls the three
 * fields but leaves the listeners on the views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class AlarmContactActivity$$ViewBinder<T extends AlarmContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'mPhoneEdit'");
    target.mPhoneEdit = finder.castView(view, R.id.phone_edit, "field 'mPhoneEdit'");
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'right'");
    target.mTitleRight = finder.castView(view, R.id.title_right, "field 'mTitleRight'");
    // DebouncingOnClickListener ignores a repeated click that arrives before the previous one has
    // been handled, which limits double submissions of the phone number.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.right();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "method 'title_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.title_left();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhoneEdit = null;
    target.mTitle = null;
    target.mTitleRight = null;
  }
}
