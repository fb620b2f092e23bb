/*
 * Callback pair: one method takes a byte array, the other an int.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces;

public interface OnServiceListen {

    void receSrcData(byte[] array);

    void receStateData(int array);
}
