// Stand-in for the BLE module SDK's com.ble.api.EncodeUtil (the module's message encoding), with the members the app calls.
// The module's cipher is not known here. The app switches encoding off (BleService.setDecode(false),
// send(..., false)) and the stand-in bike sends plain frames, so decoding leaves a frame as it is.
package com.ble.api;

public class EncodeUtil {

    /** A copy of the received frame, which arrives unencoded. */
    public byte[] decodeMessage(byte[] message) {
        return message == null ? null : message.clone();
    }
}
