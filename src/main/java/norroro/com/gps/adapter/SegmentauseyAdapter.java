/*
 * Fills a list with one row per Historical record, showing the start and end clock times,
 * duration, distance, average speed, and a marker for records whose node state is "0". getView
 * reuses a recycled row when one is passed in and reaches its widgets through the ViewHolder
 * stored as the row's tag. Otherwise it inflates list_item_historical and binds a new holder.
 * Every value is parsed from the record's string fields on each call: the start time as yyyy-MM-dd
 * HH:mm:ss, the duration as whole minutes and the distance as a number shown in m or km.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.Historical;

public class SegmentauseyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * The list is held by reference, and count and items are read from it on each call; the item
     * id is simply the position.
     */
    private List<Historical> dataSet;
    /**
     * Holds the leftover minutes of the latest duration of an hour or more; only that branch of
     * getView writes it, and it is shared across calls.
     */
    int minutes ;
    public SegmentauseyAdapter(Context context, List<Historical> data) {
        dataSet = data;
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is cached in the tag for later reuse.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_historical, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Historical item = dataSet.get(position);
        //运用Calendar之后所以需要再加一个时间格式来生成分
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = null;
        Date data2=null;
        // Both dates are parsed from the same start string: data is moved forward by the duration
        // to become the end time, while data2 stays at the start.
        try {
            data = sdf.parse(item.getStartTime());
            data2 = sdf.parse(item.getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing failed, both times are set to empty text so a recycled row does not keep
        // showing its earlier values.
        if (data != null) {
        System.out.println("front:" + sdf.format(data));
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        // Adds the duration in minutes, with Calendar rolling over hours and days as needed; for
        // example, a start of 08:15:00 with time "45" shows 08:15 and 09:00.
        cal.add(Calendar.MINUTE, Integer.parseInt(item.getTime()));
        data = cal.getTime();
        System.out.println("after1:" + sdf.format(data))	;
        sdf =   new SimpleDateFormat("HH:mm");
        try {
            String date = sdf.format(data);
            String   start=sdf.format(data2);
            viewHolder.mEdnName.setText(date);
            viewHolder.mStartName.setText(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            viewHolder.mEdnName.setText("");
            viewHolder.mStartName.setText("");
        }
        // The duration has to be an integer string, because Integer.parseInt throws on anything
        // else and nothing here catches it.
        int time=Integer.parseInt(item.getTime());
        // Durations of an hour or more are split into hours and remaining minutes: 125 gives 2 and
        // 5, shown as "02:05", and 610 gives 10 and 10, shown as "10:10".
        if(time>=60){
            //求余数，用剩余的分钟数
            minutes= time % 60;
            //measurement 使用小时
             time = time / 60;
            if (time >= 10) {
                // This condition holds only for minutes below 10, and those get a leading zero.
                if (minutes <= 10 && minutes != 10) {
                    viewHolder.mTime.setText( time + ":0" + minutes);
                } else {
                    viewHolder.mTime.setText(time + ":" + minutes);
                }
            } else {
                if (minutes <= 10  && minutes != 10) {
                    viewHolder.mTime.setText("0" +time + ":0" + minutes);
                } else {
                    viewHolder.mTime.setText("0" + time + ":" + minutes);
                }
            }
        } else {
            //measurement 使用分钟
            if (Integer.parseInt(item.getTime()) <= 10 && Integer.parseInt(item.getTime()) != 10) {
                // Durations under ten minutes are padded, so 7 shows as "00:07", while 45 takes
                // the else branch and shows as "00:45".
                viewHolder.mTime.setText("00:0" + item.getTime());
            } else {
                viewHolder.mTime.setText("00:" + item.getTime());
            }
        }
        System.out.println("获取的时间"+item.getTime());
        double KM;
        // Distances above 1000 are divided by 1000 and shown with one decimal in km, so "1500"
        // shows 1.5 km; 1000 and below stay whole numbers in m.
        if (Double.parseDouble(item.getDistance()) > 1000) {
            KM = (Double.parseDouble(item.getDistance())) / 1000;
            viewHolder.mDistance.setText(new DecimalFormat("0.0").format(KM));
            viewHolder.mCompany.setText("km");
        } else {
            viewHolder.mDistance.setText(new DecimalFormat("0").format(Double.parseDouble(item.getDistance() + "")));
            viewHolder.mCompany.setText("m");
        }
        //设置平均速率
        KM = (Double.parseDouble(item.getDistance())) / 1000;
        String alltime = item.getTime();
        // A zero duration shows " -- " so no division by zero takes place.
        if (Double.parseDouble(alltime) == 0){
            viewHolder.mSpeed.setText(" -- ");
        }else {
            // Kilometres are divided by hours: 1500 m over 30 minutes gives 1.5 / 0.5 = 3.0.
            double speed = KM / ((Double.parseDouble(alltime)) / (double) 60);
            viewHolder.mSpeed.setText(new DecimalFormat("0.0").format(speed));
        }
        //判断是否正式数据显示红色
        if(item.getNodeState().equals("0")){
            System.out.println("测试删掉了几条");
            viewHolder.mStartName.setTextColor(0xffff0000);
            viewHolder.mEdnName.setTextColor(0xffff0000);
            viewHolder.mTime.setTextColor(0xffff0000);
            viewHolder.mDistance.setTextColor(0xffff0000);
            viewHolder.mSpeed.setTextColor(0xffff0000);
            viewHolder.mCompany.setTextColor(0xffff0000);
            viewHolder.pingjun.setTextColor(0xffff0000);
            viewHolder.yongshi.setTextColor(0xffff0000);
            viewHolder.licheng.setTextColor(0xffff0000);
            viewHolder.speed_company.setTextColor(0xffff0000);
            viewHolder.time_h.setTextColor(0xffff0000);
            viewHolder.view.setTextColor(0xffff0000);
            viewHolder.yichang.setVisibility(View.VISIBLE);

        }else {
            viewHolder.mStartName.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mEdnName.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mTime.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mDistance.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mSpeed.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.mCompany.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.pingjun.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.yongshi.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.licheng.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.speed_company.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.view.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.time_h.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.yichang.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    private String to2Str(int i) {
        return i > 9 ? ("" + i) : "0" + i;
    }
    /**
     * Keeps the row's widgets so recycled rows skip repeated lookups; the generated ViewBinder
     * fills these fields when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.start_name)
        TextView mStartName;
        @Bind(R.id.end_name)
        TextView mEdnName;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.distance)
        TextView mDistance;
        @Bind(R.id.speed)
        TextView mSpeed;
        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.pingjun)
        TextView pingjun;
        @Bind(R.id.yongshi)
        TextView yongshi;
        @Bind(R.id.licheng)
        TextView licheng;
        @Bind(R.id.speed_company)
        TextView speed_company;
        @Bind(R.id.view)
        TextView view;
        @Bind(R.id.yichang)
        ImageView  yichang;
        @Bind(R.id.time_h)
        TextView time_h;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Rounds to a whole number by formatting with the pattern "0" and parsing the text back;
     * DecimalFormat rounds half-even by default, so 2.5 gives 2.0 and 2.7 gives 3.0.
     */
    public double changeDouble(Double dou){
        NumberFormat nf = new DecimalFormat("0");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }
    /**
     * Date 加 分钟数
     * @param day 开始时间
     * @param x   加数
     */
    public static String addDateMinut(String day, int x){
//返回的是字符串型的时间，输入的 day 时间是 yyyy-MM-dd HH:mm:ss 的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An input that fails to parse returns an empty string rather than a time.
        if (date == null)
            return "";
        System.out.println("front:" + format.format(date)); //显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar carries the result into hours and days, so 23:50:00 plus 20 gives 00:10:00 on
        // the next day, and a negative x moves the time back.
        cal.add(Calendar.MINUTE, x);
        date = cal.getTime();
        System.out.println("after1:" + format.format(date));  //显示更新后的日期
        return format.format(date);

    }
}
