/*
 * Fills MapWarningActivity's web view and title fields and routes clicks on title_left to
 * titleleft through a debouncing listener. The title id comes from the com.valrerel.common
 * resources, not this app's own. unbind nulls only the two fields; the click listener stays on the
 * view.
 */
package norroro.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class MapWarningActivity$$ViewBinder<T extends MapWarningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, com.valrerel.common.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.valrerel.common.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleleft();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.title = null;
  }
}
