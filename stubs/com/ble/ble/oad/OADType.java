// Stand-in for the BLE module SDK's com.ble.ble.oad.OADType: the target chip of an OAD run.
package com.ble.ble.oad;

public enum OADType {
    cc2541_oad
}
