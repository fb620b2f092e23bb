/*
 * Connects the views of the settings layout to a SettingActivity. bind looks up each id in the
 * inflated view tree and stores three of the views in the activity's fields. It also gives eight
 * views click listeners, each calling the matching handler method on the activity. unbind clears
 * the same three fields again.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * T is bounded by SettingActivity, so the same binder also serves any subclass of the activity and
 * can reach its package-private fields and handlers.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is not in the layout, so every id here must exist in
    // activity_gps_setting. The title id comes from com.valrerel.common.R, as in the @Bind on
    // mTitle; all other ids come from the app's own R.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.device_name, "field 'mdeviceName'");
    target.mdeviceName = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.device_name, "field 'mdeviceName'");
    // This view is both stored in a field and given a click handler, so the description string
    // names both uses for the error thrown when the id is missing.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting, "field 'Security_setting' and method 'Security_setting'");
    target.Security_setting = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting, "field 'Security_setting'");
    // ButterKnife's DebouncingOnClickListener drops clicks that follow one another too quickly, so
    // a double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Security_setting();
      }
    });
    // The "relative" view is only given a handler and is not kept in any field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative, "method 'relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relative();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
    // The view with id modify routes its clicks to relative1, the handler that opens the password
    // screen.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.modify, "method 'relative1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relative1();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone, "method 'relativephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relativephone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.newsset, "method 'newsset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newsset();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.rechargerecord, "method 'rechargerecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargerecord();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.exit_login, "method 'exitlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitlogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mdeviceName = null;
    target.Security_setting = null;
  }
}
