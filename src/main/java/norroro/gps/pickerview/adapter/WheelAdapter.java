/*
 * Generic item source offering a count, indexed lookup and reverse lookup through indexOf.
 */
package norroro.gps.pickerview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T paramT);

}
