/*
 * Wires the views of a bound source to an AntitheftActivity. Four views are looked up, cast and
 * stored in its fields, and nine views get click listeners that call its handler methods. bind
 * must run before any of those fields are read. unbind clears the stored fields so the target no
 * longer holds those views.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

/**
 * Binds AntitheftActivity's fields and click handlers. The title id comes from
 * com.valrerel.common.R, and every other id comes from the app's own R, hence the fully qualified
 * names.
 */
public class AntitheftActivity$$ViewBinder<T extends AntitheftActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view for the next lookup, so a listener has to be attached before
   * the variable is reassigned. The quoted string only names the binding in the error ButterKnife
   * raises when a required view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // This id serves both a field and a click method, so one lookup feeds the cast, the stored
    // field and the listener.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relativecarset, "field 'relativecarset' and method 'relativecarset'");
    target.relativecarset = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.relativecarset, "field 'relativecarset'");
    // The debouncing listener drops a second click that arrives before the first has been handled
    // and re-enabled on the main thread, so quick repeat taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.relativecarset();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_security, "field 'relative_security' and method 'relative_security'");
    target.relative_security = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.relative_security, "field 'relative_security'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.relative_security();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Alarm_contact_text, "field 'mAlarmContactText'");
    target.mAlarmContactText = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Alarm_contact_text, "field 'mAlarmContactText'");
    // From here on the ids are used only for clicks, so there is no cast or field assignment.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.left();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone, "method 'relative_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.relative_phone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.failure_reporting, "method 'failure_reporting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.failure_reporting();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.My_insurance_relative, "method 'My_insurance_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.My_insurance_relative();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.inquriy_relative, "method 'inquriy_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.inquriy_relative();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Alarm_contact_relative, "method 'Alarm_contact_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.Alarm_contact_relative();
      }
    });
  }

  /**
   * Only the four stored fields are cleared; the listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.relativecarset = null;
    target.relative_security = null;
    target.mAlarmContactText = null;
  }
}
