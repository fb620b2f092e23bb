/*
 * Binds the activity's views to code. bind looks up each required view in source, stores the title
 * and the Carcontact row in target fields, and attaches a debounced click listener to ten views,
 * each calling the target method of the same name. unbind clears only the two stored fields.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class IntelligenceSettingActivity$$ViewBinder<T extends IntelligenceSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up inside source, so this must run after the layout is inflated; the activity
   * does that by calling ButterKnife.bind(this) after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Unqualified R here is com.valrerel.common.R, so the title id comes from that library and the
    // other ids from the app module. findRequiredView throws when an id is absent, and the text
    // only labels that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView casts to the field's declared type (TextView), and a view of another type fails
    // here with the field name as the error label.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // This one lookup serves both the Carcontact field and the Carcontact click handler, so the
    // same view gets the listener below.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Carcontact, "field 'Carcontact' and method 'Carcontact'");
    target.Carcontact = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.Carcontact, "field 'Carcontact'");
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a quick double tap opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Carcontact();
      }
    });
    // The back button in the title bar has no field, only a handler, so nothing for it is cleared
    // in unbind.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.fingerprint, "method 'fingerprint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fingerprint();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone, "method 'relative_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relative_phone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Faultrecord, "method 'Faultrecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Faultrecord();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Failurereporting, "method 'Failurereporting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Failurereporting();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.car_lamp, "method 'car_lamp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.car_lamp();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Ringing_tone, "method 'Ringing_tone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Ringing_tone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Rest_relative, "method 'Rest_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Rest_relative();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.cannelConnect, "method 'cannelConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cannelConnect();
      }
    });
  }

  /**
   * Nulling the fields drops the target's references to the views. The click listeners set in bind
   * stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.Carcontact = null;
  }
}
