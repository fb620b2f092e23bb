package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

public interface OnSwipeItemClickListener {
    /**
     * Passes the menu view that was clicked, its menu and the item index.
     */
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
