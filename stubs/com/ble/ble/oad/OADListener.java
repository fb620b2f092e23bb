// Stand-in for the BLE module SDK's com.ble.ble.oad.OADListener: what an OAD (firmware update) run reports.
package com.ble.ble.oad;

public interface OADListener {
    void onPrepared(String address);

    void onProgressChanged(String address, int iBytes, int nBytes, long timeUsed);

    void onInterrupted(String address, int iBytes, int nBytes, long timeUsed);

    void onFinished(String address, int nBytes, long timeUsed);

    void onBlockWrite(byte[] block);
}
