/*
 * Sends clicks on the textview and textview2 views of a QuitActivity layout to the target's
 * methods of the same names. Nothing is stored in the target, so unbind has nothing to clear and
 * leaves both listeners attached.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class QuitActivity$$ViewBinder<T extends QuitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required; a missing id makes binding fail instead of skipping that listener.
    view = finder.findRequiredView(source, R.id.textview, "method 'textview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.textview();
      }
    });
    view = finder.findRequiredView(source, R.id.textview2, "method 'textview2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.textview2();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
