/*
 * Binds CallPoliceH5Activity's title text and web view to its fields, and makes the title_left
 * view call titleleft through debounced clicks. The title id comes from com.valrerel.common.R
 * while the other two come from the app's own R, so the layout must carry each id under that
 * resource. unbind clears only the two fields.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class CallPoliceH5Activity$$ViewBinder<T extends CallPoliceH5Activity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.titleleft();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mWebView = null;
  }
}
