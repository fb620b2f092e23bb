/*
 * Wraps an Android BluetoothDevice together with a connecting flag and two int version values;
 * every setter stores its value as given, without validation.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo {

	private BluetoothDevice bluetoothDevice;
	/**
	 * Starts false until one of the two setters changes it.
	 */
	private boolean isConnecting = false;
	private int version;
	private int versionname;

	/**
	 * Writes the same field as setConnecting, so either setter can be used.
	 */
	public void setIsConnecting(boolean b){
		isConnecting=b;
	}


	public int getVersionname() {
		return versionname;
	}

	public void setVersionname(int versionname) {
		this.versionname = versionname;
	}

	public boolean isConnecting(){
		return isConnecting;
	}
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setConnecting(boolean isConnecting) {
		this.isConnecting = isConnecting;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}
}
