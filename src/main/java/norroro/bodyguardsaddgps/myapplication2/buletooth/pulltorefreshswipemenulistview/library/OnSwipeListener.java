/*
 * Pair of callbacks, each given an int position, for swipe start and end.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.pulltorefreshswipemenulistview.library;

public interface OnSwipeListener {

    void onSwipeStart(int position);

    void onSwipeEnd(int position);

}
