/*
 * Connects MapWarningActivity's views to its fields. bind finds the web view and title in the
 * source, casts them into the target's fields and wires the back control to titleleft. unbind
 * clears the two fields again.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import norroro.bodyguardsaddgps.myapplication2.R;

public class MapWarningActivity$$ViewBinder<T extends MapWarningActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that error.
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
