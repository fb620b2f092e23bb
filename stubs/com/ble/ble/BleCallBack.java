// Stand-in for the BLE module SDK's com.ble.ble.BleCallBack: the events BleService reports for a device address.
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCallBack {
    public void onConnected(String address) {
    }

    public void onConnectTimeout(String address) {
    }

    public void onConnectionError(String address, int error, int newState) {
    }

    public void onDisconnected(String address) {
    }

    public void onServicesDiscovered(String address) {
    }

    public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
    }

    public void onReadRemoteRssi(String address, int rssi, int status) {
    }
}
