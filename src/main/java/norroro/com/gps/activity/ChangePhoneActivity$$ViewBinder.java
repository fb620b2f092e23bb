/*
 * Connects ChangePhoneActivity to its layout. bind looks up each view by id, stores five of them
 * in the activity's fields, and attaches click listeners that call four of the activity's methods.
 * unbind later sets those five fields back to null. The string given with each lookup names the
 * field or method, and it is used in the error message when a view is missing.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the source has no view with this id, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.chax, "field 'mchax' and method 'delete'");
    target.mchax = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.chax, "field 'mchax'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives while an earlier
    // click is still being handled, so double taps do not fire delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.edit_code, "field 'mEdieCode'");
    target.mEdieCode = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.edit_code, "field 'mEdieCode'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.code, "field 'mCode' and method 'code'");
    target.mCode = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.code, "field 'mCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.code();
      }
    });
    // title_left and next are looked up only to attach listeners; no field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleLeft();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mchax = null;
    target.mEditPhone = null;
    target.mEdieCode = null;
    target.mCode = null;
  }
}
