/*
 * Callback receiving a SwipeMenuView, a SwipeMenu and an int index from its caller.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuView;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
