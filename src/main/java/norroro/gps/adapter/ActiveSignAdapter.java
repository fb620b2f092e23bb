/*
 * Lists devices from an ImeiList collection, one row each, showing a role label and icon, the IMEI
 * and the device name. getView inflates a row layout only when no recycled view is passed in. It
 * keeps a ButterKnife-bound holder in the view's tag and refills that holder's views from the item
 * at that position on every call.
 */
package norroro.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.ImeiList;

public class ActiveSignAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all index into this list, so positions must stay within its
     * size.
     */
    private List<ImeiList> dataSet;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public ActiveSignAdapter(Context context, List<ImeiList> data) {
        this.dataSet = data;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.car_list_tiem, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set as its tag when it was first inflated,
            // so no view lookup is repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImeiList imeiList = dataSet.get(position);
        viewHolder.mCarNameList.setText(imeiList.getIMEI());
        // A ROLE of exactly "1" selects the owner label and the setcar icon; any other value
        // selects the user label and the car_list icon. getROLE must not return null, since equals
        // is called on it.
        if (imeiList.getROLE().equals("1")){
            viewHolder.mCarNameList.setText("您是车主");
            viewHolder.mImageList.setImageResource(R.mipmap.setcar);
        }else{
            viewHolder.mCarNameList.setText("您是用车人");
            viewHolder.mImageList.setImageResource(R.mipmap.car_list);
        }
        viewHolder.mImeiList.setText("IMEI: "+imeiList.getIMEI());
        if (MyApplication.imei.equals(imeiList.getIMEI())){

        }
        viewHolder.mimeiName.setText("设备名称: "+imeiList.getDEVICE_NAME());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.car_name_list)
        TextView mCarNameList;
        @Bind(R.id.image_list)
        ImageView mImageList;
        @Bind(R.id.imei_list)
        TextView mImeiList;
        @Bind(R.id.imei_name)
        TextView mimeiName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
