/*
 * Wires VerifyPhoneActivity's views and click handlers to its layout. bind looks up each id in the
 * source, casts it into the target's field where there is one, and attaches debouncing click
 * listeners that call back into the activity's methods. unbind nulls only the five view fields and
 * leaves the listeners on the views. bind has to run after the layout has been set; the activity
 * does this by calling ButterKnife.bind right after setContentView.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class VerifyPhoneActivity$$ViewBinder<T extends VerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from com.valrerel.common's R, not this app's R. findRequiredView fails at
    // bind time if an id is missing from the layout, and the string names the member in that
    // error.
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.valrerel.common.R.id.title, "field 'mTitle'");
    // The delete view fills mDelete and also gets a click listener, so the same view reference is
    // reused after the cast.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'delete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    // DebouncingOnClickListener filters out rapid repeated taps, so a double tap calls delete
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.edit_code, "field 'mEditCode'");
    // mCode works like mDelete: it is stored as a field and its clicks go to code(), which sends
    // the SMS request and starts the countdown.
    view = finder.findRequiredView(source, R.id.code, "field 'mCode' and method 'code'");
    target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.code();
      }
    });
    // next and title_left are bound for clicks only, so no field is set for them and unbind has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleLeft();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDelete = null;
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mCode = null;
  }
}
