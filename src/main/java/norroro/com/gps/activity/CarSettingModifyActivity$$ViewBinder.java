/*
 * Connects the activity's unbund view for ButterKnife: bind looks up the required view, casts it
 * into the target's field and sends clicks to the target's unbund method. unbind clears that field
 * again.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class CarSettingModifyActivity$$ViewBinder<T extends norroro.com.gps.activity.CarSettingModifyActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unbund, "field 'unbund' and method 'unbund'");
    target.unbund = finder.castView(view, R.id.unbund, "field 'unbund'");
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
    // calls unbund only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.unbund();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.unbund = null;
  }
}
