/*
 * Wires SettingGpsBleActiviy when ButterKnife.bind runs: only the title is kept in a field, and
 * four required ids get debounced click listeners that call the activity's handlers. Ids other
 * than the title come from the app's R and are written out in full because R here is
 * com.valrerel.common.R. unbind clears the title field only.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class SettingGpsBleActiviy$$ViewBinder<T extends SettingGpsBleActiviy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone, "method 'relative_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relative_phone();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.modify, "method 'modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modify();
      }
    });
    // This view calls Security_setting(), which in this activity opens the logout dialog, not a
    // settings screen.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting, "method 'Security_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Security_setting();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
