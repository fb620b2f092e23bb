/*
 * Fills the five fields of a NewDetailAdapter row holder from views found by id in the row layout,
 * and clears them again on unbind. findRequiredView throws if the source lacks an id, and castView
 * converts each found view to the field's declared type, so the layout must supply all five.
 */
package norroro.gps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class NewDetailAdapter$ViewHolder$$ViewBinder<T extends NewDetailAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_time_list, "field 'mNewsTimeList'");
    target.mNewsTimeList = finder.castView(view, R.id.news_time_list, "field 'mNewsTimeList'");
    view = finder.findRequiredView(source, R.id.image_list, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_list, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.car_name_list, "field 'mCarNameList'");
    target.mCarNameList = finder.castView(view, R.id.car_name_list, "field 'mCarNameList'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'mAddressList'");
    target.mAddressList = finder.castView(view, R.id.address_list, "field 'mAddressList'");
    view = finder.findRequiredView(source, R.id.text_imei, "field 'mTextImei'");
    target.mTextImei = finder.castView(view, R.id.text_imei, "field 'mTextImei'");
  }

  /**
   * Sets every bound field to null so the holder releases its views.
   */
  @Override
  public void unbind(T target) {
    target.mNewsTimeList = null;
    target.mImageView = null;
    target.mCarNameList = null;
    target.mAddressList = null;
    target.mTextImei = null;
  }
}
