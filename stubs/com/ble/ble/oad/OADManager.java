// Stand-in for the BLE module SDK's com.ble.ble.oad.OADManager: hands out an OAD proxy for a BleService.
package com.ble.ble.oad;

import com.ble.ble.BleService;

public class OADManager {
    public static OADProxy getOADProxy(BleService service, OADListener listener, OADType type) {
        return new OADProxy(service, listener, type);
    }
}
