/*
 * Single callback that hands a byte array to its implementer.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces;

public interface OnMainListener {
    void recvData(byte[] array);
}
