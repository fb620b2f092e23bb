/*
 * Connects each ActiveSignAdapter row holder to the views of its row layout by id, and later
 * releases them. bind looks up four views with findRequiredView, which throws if the source lacks
 * that id. castView then assigns each view to the holder field of matching type.
 */
package norroro.gps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class ActiveSignAdapter$ViewHolder$$ViewBinder<T extends ActiveSignAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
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

  /**
   * Nulls every bound field so the holder keeps no reference to the row's views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mCarNameList = null;
    target.mImeiList = null;
    target.mImageList = null;
    target.mimeiName = null;
  }
}
