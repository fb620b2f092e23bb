/*
 * Shows a list of individual alarm records. For each record, getView formats its time of day,
 * picks an icon and a message by alarm type, and fills in the device number and location. Views
 * are recycled through a ButterKnife holder kept in the row tag, so every field set here
 * overwrites what an earlier record left. Any field that is not set keeps its old value.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.NewsDetail;

public class NewDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read live by getCount and getView, and positions index directly into this list.
     */
    private List<NewsDetail> dataSet;
    private LayoutInflater layoutInflater;

   public NewDetailAdapter(Context context, List<NewsDetail> dataSet){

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
            convertView = layoutInflater.inflate(R.layout.news_list_item,null);
            viewHolder = new ViewHolder( convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        NewsDetail newsList = dataSet.get(position);
        // The record's time is parsed with the full date-time pattern and then reformatted as
        // hours, minutes and seconds only. The list therefore shows the time of day and drops the
        // date.
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdfInput.parse(newsList.getWARNING_TIME());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        SimpleDateFormat sdfOutput = new SimpleDateFormat("HH:mm:ss");
        String strDate = null;
        try {
            strDate = sdfOutput.format(date);
            viewHolder.mNewsTimeList.setText(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }


        System.out.println("item.getTYPE()  "+newsList.getTYPE());

        // Types 01, 02, 04, 08, 10, 99 and 200 each map to one icon pair and one message. Any
        // other type leaves both the icon and the message as they were. Types are compared as
        // strings, so "1" does not match "01".
        if(newsList.getTYPE().equals("01")){
            // SHOW_STATE "0" selects the plain icon and every other value selects its _not
            // variant. The same rule repeats in each branch below.
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.power_failure3x);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.power_failure3x_not);
            }

            viewHolder.mCarNameList.setText("您的爱车已断电");
        }else if(newsList.getTYPE().equals("02")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.shock);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.shock_not);
            }

            viewHolder.mCarNameList.setText("您的爱车发生异常震动");
        }else if(newsList.getTYPE().equals("04")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.speeding);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.speeding_not);
            }

            viewHolder.mCarNameList.setText("您的爱车已超速");
        }else if(newsList.getTYPE().equals("08")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.displacement);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.displacement_not);
            }
            viewHolder.mCarNameList.setText("您的爱车已发生位移");
        }else if(newsList.getTYPE().equals("10")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.open_the_switch);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.open_the_switch_not);
            }

            viewHolder.mCarNameList.setText("您的爱车被强开电门");
        }else if(newsList.getTYPE().equals("99")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.emergency_blue);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.emergency_blue_not);
            }

            viewHolder.mCarNameList.setText("您的爱车发生紧急情况");
        }else if(newsList.getTYPE().equals("200")){
            if(newsList.getSHOW_STATE().equals("0")){
                viewHolder.mImageView.setImageResource(R.mipmap.watchdog);
            }else {
                viewHolder.mImageView.setImageResource(R.mipmap.watchdog_not);
            }

            viewHolder.mCarNameList.setText("您的爱车感应到有人靠近");
        }


      // Device number and location are set for every record, whatever its type.
      viewHolder.mTextImei.setText("设备号"+newsList.getIMEI());
      viewHolder.mAddressList.setText(newsList.getLOCATION());
        return convertView;
    }


    /**
     * Fields are bound by ButterKnife from the annotated ids when the holder is built, so the
     * inflated layout must contain all five ids.
     */
    static class ViewHolder{
        @Bind(R.id.news_time_list)
        TextView mNewsTimeList;
        @Bind(R.id.image_list)
        ImageView mImageView;
        @Bind(R.id.car_name_list)
        TextView mCarNameList;
        @Bind(R.id.address_list)
        TextView mAddressList;
        @Bind(R.id.text_imei)
        TextView mTextImei;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
