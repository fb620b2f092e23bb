/*
 * Connects the dismiss view on LoginActivity's screen to its dismiss_iamge method. bind looks up
 * the required view in the given source and attaches a debouncing click listener that calls the
 * method, so quick repeated taps are filtered.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dismiss_iamge, "method 'dismiss_iamge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss_iamge();
      }
    });
  }

  /**
   * bind stores nothing on the target, so there is nothing to clear here.
   */
  @Override public void unbind(T target) {
  }
}
