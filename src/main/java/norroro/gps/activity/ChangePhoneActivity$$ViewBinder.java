/*
 * Ties the phone-change screen's views to its activity. bind looks up each required view in the
 * source by id, stores the cast view in the target's matching field, and attaches click listeners
 * that call the target's delete, code, titleLeft and next methods. unbind nulls the five view
 * fields so the target stops holding them, but it leaves the listeners set in bind on the views.
 * bind needs the layout already inflated, since a required view that cannot be found fails the
 * lookup.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The description names both the field and the method, so a missing chax view is reported
    // against both of its uses.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.chax, "field 'mchax' and method 'delete'");
    target.mchax = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.chax, "field 'mchax'");
    // The debouncing listener drops a tap that arrives right after another one, so a double tap
    // does not run delete twice.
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
    // title_left and next get only a listener and no field, which is why unbind has nothing to
    // clear for them.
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

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mchax = null;
    target.mEditPhone = null;
    target.mEdieCode = null;
    target.mCode = null;
  }
}
