/*
 * Wires SettingActivity's views when ButterKnife.bind runs. bind looks up each required view in
 * the inflated layout and stores four of them in the activity's package-visible fields. It also
 * attaches debounced click listeners that call the activity's handler methods, and six ids get
 * only a listener, with no field. bind must follow setContentView, and unbind clears the four
 * fields but leaves the listeners on the views.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from com.valrerel.common.R. The others come from the app's R.
    // findRequiredView throws if a view is absent from activity_gps_setting.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView converts the found view to the field's declared type; the quoted description
    // appears only in the error raised when the lookup or cast fails.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.device_name, "field 'mdeviceName'");
    target.mdeviceName = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.device_name, "field 'mdeviceName'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting, "field 'Security_setting' and method 'Security_setting'");
    target.Security_setting = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting, "field 'Security_setting'");
    // DebouncingOnClickListener drops a click that arrives right after an accepted one, so a quick
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Security_setting();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.exit_login, "field 'exit_login' and method 'exitlogin'");
    target.exit_login = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.exit_login, "field 'exit_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitlogin();
      }
    });
    // From here on the ids are bound for clicks only, and the activity keeps no reference to these
    // views.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative, "method 'relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relative();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
    // The modify id calls relative1, which opens the password screen; it does not call relative.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.modify, "method 'relative1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relative1();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone, "method 'relativephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relativephone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.newsset, "method 'newsset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newsset();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.rechargerecord, "method 'rechargerecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rechargerecord();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views and keep pointing at
   * the target until the views themselves go away.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mdeviceName = null;
    target.Security_setting = null;
    target.exit_login = null;
  }
}
