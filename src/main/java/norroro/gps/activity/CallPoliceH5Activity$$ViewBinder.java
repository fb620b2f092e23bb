/*
 * Connects CallPoliceH5Activity's title TextView and WebView to its fields, and routes clicks on
 * the title_left view to titleleft. unbind later clears the two fields.
 */
package norroro.gps.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class CallPoliceH5Activity$$ViewBinder<T extends CallPoliceH5Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws instead of returning null when an id is missing from the layout, so
     * the layout must contain all three ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'titleleft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.titleleft();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays on the title_left view.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mWebView = null;
    }
}
