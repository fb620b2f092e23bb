/*
 * Wires ProductDetailActivity's views for ButterKnife: bind looks up each required view in source,
 * casts it into the matching field of target, and routes clicks on title_left to target.left();
 * unbind clears the same three fields. These fields are assigned directly, so they must stay
 * non-private in ProductDetailActivity.
 */
package norroro.gps.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the layout; the quoted field or method name
   * only labels that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress, "field 'pbProgress'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    // The debouncing listener drops a second tap that arrives too soon after the first, so left()
    // is not called twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.left();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mWebView = null;
    target.pbProgress = null;
  }
}
