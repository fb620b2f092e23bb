/*
 * Single callback handed a SwipeMenu instance to act on.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

import norroro.gps.library.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
