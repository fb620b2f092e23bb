/*
 * Single callback, create, which is handed a SwipeMenu instance.
 */
package norroro.gps.library;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
