/*
 * Fills MainActivity's My_insurance_relative and image_connect_ble fields from the source, casting
 * each view to the field's declared type. bind fails if either required view is absent. unbind
 * sets both fields back to null, so the target no longer holds these views.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.My_insurance_relative, "field 'My_insurance_relative'");
    target.My_insurance_relative = finder.castView(view, R.id.My_insurance_relative, "field 'My_insurance_relative'");
    view = finder.findRequiredView(source, R.id.image_connect_ble, "field 'image_connect_ble'");
    target.image_connect_ble = finder.castView(view, R.id.image_connect_ble, "field 'image_connect_ble'");
  }

  @Override public void unbind(T target) {
    target.My_insurance_relative = null;
    target.image_connect_ble = null;
  }
}
