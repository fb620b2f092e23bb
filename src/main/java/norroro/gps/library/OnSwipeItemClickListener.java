/*
 * Callback that receives a SwipeMenuView, its SwipeMenu and an index.
 */
package norroro.gps.library;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
