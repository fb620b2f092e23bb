/*
 * Supplies items as strings by index, with the item count and a maximum length.
 */
package norroro.com.gps.view;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
