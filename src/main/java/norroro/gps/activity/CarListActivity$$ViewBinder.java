/*
 * Connects CarListActivity's title TextView, title_left ImageView and ListView to its fields.
 * Clicks on title_left are routed to titleLeft, and clicks on addCar to addCar. The single
 * title_left lookup serves both the field and the handler.
 */
package norroro.gps.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrerel.common.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView throws if its id is absent from the inflated layout, so title,
     * title_left, listView and addCar must all exist.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "field 'mTitleLeft' and method 'titleLeft'");
        target.mTitleLeft = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.title_left, "field 'mTitleLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.titleLeft();
            }
        });
        view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, norroro.bodyguardsaddgps.myapplication2.R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, norroro.bodyguardsaddgps.myapplication2.R.id.addCar, "method 'addCar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.addCar();
            }
        });
    }

    /**
     * Clears the three bound fields. The addCar view never had a field, and the listeners set in
     * bind stay attached.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mTitleLeft = null;
        target.mListView = null;
    }
}
