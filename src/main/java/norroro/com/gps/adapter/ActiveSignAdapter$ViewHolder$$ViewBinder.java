/*
 * Wires the four row views of the device-list holder: bind looks each one up by resource id in the
 * source view and stores it in the matching holder field, and unbind sets those fields back to
 * null.
 */
package norroro.com.gps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class ActiveSignAdapter$ViewHolder$$ViewBinder<T extends ActiveSignAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the field if the id is absent, and castView
   * converts the view to the field's declared type, so the layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_name_list, "field 'mCarNameList'");
    target.mCarNameList = finder.castView(view, R.id.car_name_list, "field 'mCarNameList'");
    view = finder.findRequiredView(source, R.id.imei_list, "field 'mImeiList'");
    target.mImeiList = finder.castView(view, R.id.imei_list, "field 'mImeiList'");
    view = finder.findRequiredView(source, R.id.image_list, "field 'mImageList'");
    target.mImageList = finder.castView(view, R.id.image_list, "field 'mImageList'");
    view = finder.findRequiredView(source, R.id.imei_name, "field 'mimeiName'");
    target.mimeiName = finder.castView(view, R.id.imei_name, "field 'mimeiName'");
  }

  @Override public void unbind(T target) {
    target.mCarNameList = null;
    target.mImeiList = null;
    target.mImageList = null;
    target.mimeiName = null;
  }
}
