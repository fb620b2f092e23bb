// Stand-in for the BLE module SDK's com.ble.api.DataUtil (byte/hex conversions), with the members the app calls.
package com.ble.api;

public class DataUtil {

    /** The bytes as upper-case hex pairs separated by spaces ("C3 02 02"); "" for null. */
    public static String byteArrayToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** The unsigned 16-bit value with high byte hi and low byte lo. */
    public static short buildUint16(byte hi, byte lo) {
        return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
    }
}
