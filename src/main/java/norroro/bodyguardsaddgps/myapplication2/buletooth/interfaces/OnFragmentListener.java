/*
 * Single callback that passes a raw byte array to its implementer.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces;

public interface OnFragmentListener {

    void sendMessage(byte[] array);
}
