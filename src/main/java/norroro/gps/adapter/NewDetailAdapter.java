/*
 * Renders NewsDetail alarm records, one row each, showing the time of day from WARNING_TIME, an
 * icon and message chosen by TYPE, an icon variant chosen by SHOW_STATE, the IMEI and the
 * location. Rows are inflated only when no recycled view is given. A ButterKnife-bound holder kept
 * in the view tag is refilled on every getView call.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.entity.NewsDetail;

public class NewDetailAdapter extends BaseAdapter {

    private List<NewsDetail> dataSet;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public NewDetailAdapter(Context context, List<NewsDetail> data) {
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
            convertView = layoutInflater.inflate(R.layout.news_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is read after the holder is settled, so fresh and recycled rows get the same
        // full refill.
        NewsDetail newsDetail = dataSet.get(position);

        // WARNING_TIME is parsed as a full yyyy-MM-dd HH:mm:ss timestamp and then reformatted with
        // only its clock part, so only a value like 08:15:30 reaches the time view.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data2 = null;
        try {
            data2 = sdf.parse(newsDetail.getWARNING_TIME());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        // If parsing failed, data2 is still null, so format throws and this catch leaves the time
        // text as it already was on the view.
        try {
            String data1 = sdf1.format(data2);
            viewHolder.mNewsTimeList.setText(data1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Writes the type code to standard output each time a row is bound.
        System.out.println("item.getTYPE()  " + newsDetail.getTYPE());
        // Each listed TYPE code selects its own icon pair and message, and a code not listed
        // changes neither; getTYPE must not return null. Within a branch, SHOW_STATE "0" picks the
        // plain icon and any other value picks the _not variant.
        if (newsDetail.getTYPE().equals("01")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.power_failure3x);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.power_failure3x_not);
            }
            viewHolder.mCarNameList.setText("您的爱车已断电");
        } else if (newsDetail.getTYPE().equals("02")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.shock);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.shock_not);
            }
            viewHolder.mCarNameList.setText("您的爱车发生异常震动");
        } else if (newsDetail.getTYPE().equals("04")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.speeding);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.speeding_not);
            }
            viewHolder.mCarNameList.setText("您的爱车已超速");
        } else if (newsDetail.getTYPE().equals("08")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.displacement);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.displacement_not);
            }
            viewHolder.mCarNameList.setText("您的爱车已发生位移");
        } else if (newsDetail.getTYPE().equals("10")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.open_the_switch);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.open_the_switch_not);
            }
            viewHolder.mCarNameList.setText("您的爱车被强开电门");
        } else if (newsDetail.getTYPE().equals("99")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.emergency_blue);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.emergency_blue_not);
            }
            viewHolder.mCarNameList.setText("您的爱车发生紧急情况");
        } else if (newsDetail.getTYPE().equals("200")) {
            if (newsDetail.getSHOW_STATE().equals("0")) {
                viewHolder.mImageView.setImageResource(R.mipmap.watchdog);
            } else {
                viewHolder.mImageView.setImageResource(R.mipmap.watchdog_not);
            }
            viewHolder.mCarNameList.setText("您的爱车感应到有人靠近");
        }
        // IMEI and location are set for every row, whatever its type.
        viewHolder.mTextImei.setText("设备号" + newsDetail.getIMEI());
        viewHolder.mAddressList.setText(newsDetail.getLOCATION());

        return convertView;
    }

    static class ViewHolder {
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
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
