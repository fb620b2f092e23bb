/*
 * Binds MainActivity's views from the given source. Six views are found, cast and stored in its
 * fields, and two views get debouncing click listeners that call image_connect_ble and button.
 * unbind nulls every field that bind set, so the activity keeps no view references afterwards.
 */
package norroro.com.gps.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.My_insurance_relative, "field 'My_insurance_relative'");
    target.My_insurance_relative = (RelativeLayout) finder.castView(view, R.id.My_insurance_relative, "field 'My_insurance_relative'");
    // This one view is both stored in the image_connect_ble field and given the click listener, so
    // a single lookup serves both bindings.
    view = finder.findRequiredView(source, R.id.image_connect_ble, "field 'image_connect_ble' and method 'image_connect_ble'");
    target.image_connect_ble = (TextView) finder.castView(view, R.id.image_connect_ble, "field 'image_connect_ble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.image_connect_ble();
      }
    });
    // Here the ids and field names differ: mileage_can_be_km goes to mMileagecanbekm and
    // ads_view_pager to mAdsViewPage.
    view = finder.findRequiredView(source, R.id.mileage_can_be_km, "field 'mMileagecanbekm'");
    target.mMileagecanbekm = (TextView) finder.castView(view, R.id.mileage_can_be_km, "field 'mMileagecanbekm'");
    view = finder.findRequiredView(source, R.id.ads_view_pager, "field 'mAdsViewPage'");
    target.mAdsViewPage = (ViewPager) finder.castView(view, R.id.ads_view_pager, "field 'mAdsViewPage'");
    view = finder.findRequiredView(source, R.id.pager_radiogroup, "field 'pager_radiogroup'");
    target.pager_radiogroup = (RadioGroup) finder.castView(view, R.id.pager_radiogroup, "field 'pager_radiogroup'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'edit_text'");
    target.edit_text = (EditText) finder.castView(view, R.id.edit_text, "field 'edit_text'");
    // button is only wired to its click method. No field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.button, "method 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.button();
      }
    });
  }

  /**
   * Must clear exactly the fields that bind assigns; a field added to bind but not here would stay
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.My_insurance_relative = null;
    target.image_connect_ble = null;
    target.mMileagecanbekm = null;
    target.mAdsViewPage = null;
    target.pager_radiogroup = null;
    target.edit_text = null;
  }
}
