/*
 * Lists discovered Bluetooth devices in a ListView. Each row shows the device address with a
 * decoded version number, a saved label for the remembered device, and either a progress bar or a
 * ready icon depending on whether it is connecting. The list is replaced as a whole through
 * setDeviceList and emptied through clearDeviceList. Each of these calls notifyDataSetChanged so
 * the ListView asks getCount and getView again. Rendering a row also writes that row's decoded
 * version into shared preferences.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BluetoothDeviceInfo;
import norroro.com.gps.utils.SharePerferenceUtils;

/**
 * 搜索设备列表适配器
 */
public class BluetoothDeviceListAdapter extends BaseAdapter {

	private List<BluetoothDeviceInfo> mBluetoothDevices;
	private Context mContext;
	
	public BluetoothDeviceListAdapter(Context context) {
		mContext = context;
	}
	
	public void setDeviceList(ArrayList<BluetoothDeviceInfo> list) {
		if (list != null) {
			// ArrayList.clone gives a shallow copy, so later changes to the caller's list are not
			// seen until setDeviceList is called again. A null list leaves the current rows in
			// place and does not refresh.
			mBluetoothDevices = (List<BluetoothDeviceInfo>) list.clone();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears only the adapter's own copy, not the caller's list. The refresh still runs when no
	 * list was ever set.
	 */
	public void clearDeviceList() {
		if (mBluetoothDevices != null) {
			mBluetoothDevices.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first setDeviceList the adapter reports zero rows.
		return (mBluetoothDevices == null) ? 0 : mBluetoothDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mBluetoothDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if (mBluetoothDevices != null) {
			ViewHolder viewHolder;
			// A new row is inflated and its child views are looked up once and kept in a
			// ViewHolder tag. Recycled rows reuse those references.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth_devices_list, null);
				viewHolder.mReadyImageView = (ImageView) convertView.findViewById(R.id.readyImageView_item_bluetooth_devices);
				viewHolder.mConnectingBar = (ProgressBar) convertView.findViewById(R.id.connectingProgressBar_item_bluetooth_devices);
				viewHolder.mDeviceName = (TextView) convertView.findViewById(R.id.deviceNameTextView_item_bluetooth_devices);
				viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int mversion=mBluetoothDevices.get(position).getVersion();
			// BCD-encoded version byte to decimal, e.g. 0x12 -> 1.2
			final double versionf=(double) (((mversion - ((mversion / 16) * 6)) / 10.0));
			// Runs for every row drawn, so the stored value is the version of whichever row was
			// rendered last, not necessarily the selected device.
			SharePerferenceUtils.getIns().putString("versionf", String.valueOf(versionf));
			final String deviceName = mBluetoothDevices.get(position).getBluetoothDevice().getName();
			if (deviceName != null && !deviceName.equals("")) {
				// Produces, for example, the address followed by "_V2.5". The device name itself
				// is not shown here.
				viewHolder.mDeviceName.setText(mBluetoothDevices.get(position).getBluetoothDevice().getAddress() +"_V" +versionf);
			} else {
				viewHolder.mDeviceName.setText(mBluetoothDevices.get(position).getBluetoothDevice().getAddress() +"_V" +versionf);
			}
			String mAddress = SharePerferenceUtils.getIns().getString("address" ,"");
			System.out.println("测试"+mAddress);
			// Only the row whose address equals the saved "address" preference shows the saved
			// "text" label. Every other row is blanked, because a recycled view may still hold the
			// label from an earlier row.
			if(mBluetoothDevices.get(position).getBluetoothDevice().getAddress().toString().equals(mAddress)){
				viewHolder.mName.setText(SharePerferenceUtils.getIns().getString("text" ,""));
			} else {
				viewHolder.mName.setText("");
			}
			// Both views are set on every call, because a recycled row may carry the other state.
			if (mBluetoothDevices.get(position).isConnecting()) {
				viewHolder.mConnectingBar.setVisibility(View.VISIBLE);
				viewHolder.mReadyImageView.setVisibility(View.GONE);
			} else {
				viewHolder.mConnectingBar.setVisibility(View.GONE);
				viewHolder.mReadyImageView.setVisibility(View.VISIBLE);
			}

			view = convertView;
		}

		return view;
	}
	
	public class ViewHolder {
		ImageView mReadyImageView;
		ProgressBar mConnectingBar;
		TextView mName;
		TextView mDeviceName;
	}

}
