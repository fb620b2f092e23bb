/*
 * Connects MyInsuranceActivity's annotated fields and click handler to the views in its layout,
 * and clears those fields again. bind looks up each id in source and casts the view to the field's
 * type. It also attaches a debounced listener to title_left that calls left. unbind nulls the
 * three fields.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class MyInsuranceActivity$$ViewBinder<T extends norroro.com.gps.activity.MyInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the member in the error raised when the id is missing from source or
    // the view has another type.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.webview, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress, "field 'pbProgress'");
    target.pbProgress = (ProgressBar) finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress, "field 'pbProgress'");
    view = (View) finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    // A DebouncingOnClickListener drops clicks that follow too quickly after one it has handled,
    // so a double tap calls left once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.left();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays attached to the title_left
    // view and still refers to target.
    target.mTitle = null;
    target.mWebView = null;
    target.pbProgress = null;
  }
}
