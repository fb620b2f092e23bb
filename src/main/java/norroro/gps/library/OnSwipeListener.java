/*
 * Paired callbacks marking the start and end of a swipe at a position.
 */
package norroro.gps.library;

public interface OnSwipeListener {

    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
