/*
 * Binds OrderdetailActivity's title and three order text views and wires title_left to titleleft,
 * failing with an error naming the field if any required view is missing. The title id comes from
 * com.valrerel.common.R while the other ids come from the app's own R class, so both must resolve
 * to views in the same layout.
 */
package norroro.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class OrderdetailActivity$$ViewBinder<T extends OrderdetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mtitle'");
    target.mtitle = finder.castView(view, R.id.title, "field 'mtitle'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.order_money, "field 'ordermoney'");
    target.ordermoney = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.order_money, "field 'ordermoney'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.order_time, "field 'ordertime'");
    target.ordertime = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.order_time, "field 'ordertime'");
    view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.order_id, "field 'order_id'");
    target.order_id = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.order_id, "field 'order_id'");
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
   * Clears only the four view fields; the click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.mtitle = null;
    target.ordermoney = null;
    target.ordertime = null;
    target.order_id = null;
  }
}
