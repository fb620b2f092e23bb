/*
 * Wires a QueryCarImeiActivity to its layout. bind stores the title and the input field in the
 * target, and sends clicks on title_left to left and clicks on bingding to bingding. The title id
 * comes from the com.valrerel.common R class; the rest come from the app's R class.
 */
package norroro.com.gps.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class QueryCarImeiActivity$$ViewBinder<T extends QueryCarImeiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // Like the title, the input view is required, so a layout missing edit_text makes binding fail
    // with an exception.
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.edit_text, "field 'edit_text'");
    target.edit_text = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.edit_text, "field 'edit_text'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "method 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.left();
      }
    });
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.bingding, "method 'bingding'");
    // Each clickable view gets its own debouncing listener, so rapid repeat taps on bingding are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bingding();
      }
    });
  }

  /**
   * Only the two fields are cleared; both click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.edit_text = null;
  }
}
