/*
 * Adds one callback, onXScrolling, which receives a View, to the standard AbsListView scroll
 * listener.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
    public void onXScrolling(View view);
}
