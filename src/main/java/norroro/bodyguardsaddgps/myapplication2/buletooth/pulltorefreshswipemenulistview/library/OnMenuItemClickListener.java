/*
 * Callback receiving an int position, a SwipeMenu and an int index.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

import norroro.gps.library.SwipeMenu;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
