/*
 * Callback that receives a list position, a SwipeMenu and an index.
 */
package norroro.gps.library;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
