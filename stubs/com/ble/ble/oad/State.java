// Stand-in for the BLE module SDK's com.ble.ble.oad.State: where an OAD run stands.
package com.ble.ble.oad;

public enum State {
    idle, prepared, programming, finished, interrupted
}
