/*
 * Callback reporting the index of the selected item.
 */
package norroro.gps.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
