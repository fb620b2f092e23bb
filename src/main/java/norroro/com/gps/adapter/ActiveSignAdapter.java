/*
 * Backs a list of devices. Each row shows whether the user owns or only uses the vehicle, with a
 * matching icon, plus the device IMEI and device name. getView inflates a row only when no
 * recycled view is offered and keeps the ButterKnife holder in the view's tag. Later calls reuse
 * that holder, so the view lookups happen once per row view.
 */
package norroro.com.gps.adapter;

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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.ImeiList;

public class ActiveSignAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored by reference and read on every getCount and getView call, so callers must call
     * notifyDataSetChanged after changing the list.
     */
    private List<ImeiList> dataSet;
    private LayoutInflater layoutInflater;

   public ActiveSignAdapter(Context context, List<ImeiList> dataSet){

        this.dataSet = dataSet;
       this.mContext = context;
       layoutInflater = LayoutInflater.from(mContext);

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
    public View getView(int position, View convertView, ViewGroup parent) {



        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.car_list_tiem,null);
            viewHolder = new ViewHolder( convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImeiList imeiList = dataSet.get(position);
        viewHolder.mCarNameList.setText(imeiList.getIMEI());
        // ROLE "1" selects the owner label and icon, and any other value selects the user label
        // and the other icon. A null ROLE throws here.
        if(imeiList.getROLE().equals("1")){
            viewHolder.mCarNameList.setText("您是车主");
            viewHolder.mImageList.setImageResource(R.mipmap.setcar);
        }else{
            viewHolder.mCarNameList.setText("您是用车人");
            viewHolder.mImageList.setImageResource(R.mipmap.car_list);

        }


        viewHolder.mImeiList.setText("IMEI: "+imeiList.getIMEI());
        if(MyApplication.imei.equals(imeiList.getIMEI())){
        }
        viewHolder.mimeiName.setText("设备名称: "+imeiList.getDEVICE_NAME());

        return convertView;
    }


    /**
     * Each field is filled by ButterKnife.bind from its annotated id when the holder is built. The
     * field names must match the ones the binder class assigns.
     */
    static class ViewHolder{

        @Bind(R.id.car_name_list)
        TextView mCarNameList;
        @Bind(R.id.imei_list)
        TextView mImeiList;
        @Bind(R.id.image_list)
        ImageView mImageList;
        @Bind(R.id.imei_name)
        TextView mimeiName;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
