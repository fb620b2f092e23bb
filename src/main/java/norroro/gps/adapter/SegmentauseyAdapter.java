/*
 * Fills each list row with one Historical segment. getView reuses rows through a tagged
 * ViewHolder, then derives start and end clock times from the start timestamp plus the minute
 * count. It also formats the duration as hours and minutes, shows distance in m or km, and
 * computes average speed. Rows whose node state is "0" are drawn in red with the warning image
 * shown. The small static and instance helpers format numbers and dates on their own.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.entity.Historical;

/**
 * 管理分段信息
 */
public class SegmentauseyAdapter extends BaseAdapter {
    /**
     * Kept as a field but written and read only inside getView's hour branch, so its value between
     * calls means nothing.
     */
    int remainderMinutes;
    private Context mContext;
    /**
     * Stored as passed, not copied, so the count and rows always reflect the caller's current
     * list.
     */
    private List<Historical> dataSet;
    private LayoutInflater layoutInflater;

    public SegmentauseyAdapter(Context context, List<Historical> data) {
        this.dataSet = data;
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
        // The id is just the position, so it does not follow an item that moves in the list.
        return position;
    }

    /**
     * Every Historical must have a numeric time and distance and a non-null node state, since the
     * parse calls outside the try block throw straight out of getView.
     */
    @Override
    public View getView(int position, View mview, ViewGroup parent) {
        View convertView = mview;
        ViewHolder viewHolder;
        // A row is inflated only when the list offers no recycled view; the holder stored in the
        // tag lets later calls skip the id lookups.
        if (null == convertView) {
            convertView = layoutInflater.inflate(
                    R.layout.list_item_historical, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Historical item = dataSet.get(position);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null, data2 = null;
        try {
            // If the start time does not match the pattern, date stays null and both clock labels
            // are cleared below.
            date = format.parse(item.getStartTime());
            // The same start string is parsed twice so data2 keeps the start while date is moved
            // forward to the end.
            data2 = format.parse(item.getStartTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date != null) {
        System.out.println("front:" + format.format(date)); //显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The time field is taken as minutes, so a start of 08:50 with time 25 gives an end of
        // 09:15.
        cal.add(Calendar.MINUTE, Integer.parseInt(item.getTime()));
        date = cal.getTime();
        System.out.println("after1:" + format.format(date));  //显示更新后的日期

        // Only hours and minutes are shown, so a segment that crosses midnight shows an end time
        // earlier than its start.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            String dateString = sdf.format(date);//时间格式化
            String startTime = sdf.format(data2);
            viewHolder.mEdnName.setText(dateString);
            viewHolder.mStartName.setText(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        } else {
            viewHolder.mEdnName.setText("");
            viewHolder.mStartName.setText("");
        }

        // Splits the minutes into hours and remainder: 135 gives "02:15", 605 gives "10:05" and
        // 6000 gives "100:00". The odd test "<= 10 && != 10" is simply below 10, which pads
        // single-digit minutes.
        int cc = Integer.parseInt(item.getTime());
        if (cc >= 60) {
            remainderMinutes = cc % 60; //取的余
            cc = cc / 60; //除去的数
            if (cc >= 10) {
                if (remainderMinutes <= 10 && remainderMinutes != 10) {
                    viewHolder.mTime.setText("" + cc + ":0" + remainderMinutes);
                } else {
                    viewHolder.mTime.setText("" + cc + ":" + remainderMinutes); //30:10
                }
            } else {
                if (remainderMinutes <= 10 && remainderMinutes != 10){
                    viewHolder.mTime.setText("0" + cc + ":0" + remainderMinutes);
                } else {
                    viewHolder.mTime.setText("0" + cc + ":" + remainderMinutes);
                }
            }
        } else {
            // Under an hour, hours are fixed at "00", so 7 gives "00:07" and 45 gives "00:45".
            if (Integer.parseInt(item.getTime()) <= 10 && Integer.parseInt(item.getTime()) != 10) {
                viewHolder.mTime.setText("00:0" + "" + item.getTime());//00:02
            } else {
                viewHolder.mTime.setText("00:" + "" + item.getTime());
            }
        }
        System.out.println("获取的时间" + item.getTime());
        double KM;
        DecimalFormat df;
        // Distance is read as metres; above 1000 it is shown in km with one decimal, so 1530 gives
        // "1.5 km", while exactly 1000 stays "1000 m".
        if (Double.parseDouble(item.getDistance()) > 1000) {
            KM = Double.parseDouble(item.getDistance()) / 1000;
            double km = KM;
            df = new DecimalFormat("0.0");
            viewHolder.mDistance.setText("" + df.format(km));
            viewHolder.mCompany.setText("km");
        } else {
            df = new DecimalFormat("0");
            viewHolder.mDistance.setText("" + df.format((Double.parseDouble("" + item.getDistance()))));
            viewHolder.mCompany.setText("m");
        }
        // This is recomputed in km whatever unit was shown, so the speed is always km per hour.
        KM = Double.parseDouble(item.getDistance()) / 1000;
        String alltime = item.getTime();
        double timeTo60; //将分钟转成小时
        // A zero duration would divide by zero, so it shows " -- " instead of a speed.
        if (Double.parseDouble(alltime) == 0) {
            viewHolder.mSpeed.setText(" -- ");
        } else {
            // Speed is km divided by hours, so 3000 m over 30 minutes gives 3 / 0.5 = "6.0".
            timeTo60 = Double.parseDouble(alltime) / 60;
            double speed = KM / timeTo60;
            df = new DecimalFormat("0.0");
            viewHolder.mSpeed.setText(df.format(speed));
        }
        // Both branches set every colour and the image visibility, because a recycled row would
        // otherwise keep the previous row's red styling.
        if (item.getNodeState().equals("0")) {
            System.out.println("测试删掉了几条");
            viewHolder.mStartName.setTextColor(0xFFFF0000);
            viewHolder.mEdnName.setTextColor(0xFFFF0000);
            viewHolder.mTime.setTextColor(0xFFFF0000);
            viewHolder.mDistance.setTextColor(0xFFFF0000);
            viewHolder.mSpeed.setTextColor(0xFFFF0000);
            viewHolder.mCompany.setTextColor(0xFFFF0000);
            viewHolder.pingjun.setTextColor(0xFFFF0000);
            viewHolder.yongshi.setTextColor(0xFFFF0000);
            viewHolder.licheng.setTextColor(0xFFFF0000);
            viewHolder.speed_company.setTextColor(0xFFFF0000);
            viewHolder.time_h.setTextColor(0xFFFF0000);
            viewHolder.view.setTextColor(0xFFFF0000);
            viewHolder.yichang.setVisibility(View.VISIBLE);
        } else {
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
     * Pads to two digits, so 5 gives "05" and 12 gives "12".
     */
    private String to2Str(int minute) {
        return minute > 9 ? minute + "" : "0" + minute;
    }

    /**
     * Rounds to a whole number through DecimalFormat's default half-even rounding, so 2.5 gives
     * 2.0 and 3.5 gives 4.0.
     */
    public double changeDouble(Double dou) {
        //对结果数值四舍五入取整
        NumberFormat nf = new DecimalFormat("0");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }

    /**
     * Returns the input moved by x minutes in the same pattern, so 23:50:00 plus 20 rolls to
     * 00:10:00 of the next day; an unparseable input returns an empty string.
     */
    public static String addDateMinut(String day, int x) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date == null)
            return "";
        System.out.println("front:" + format.format(date)); //显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, x);
        date = cal.getTime();
        System.out.println("after1:" + format.format(date));  //显示更新后的日期
        return format.format(date);

    }

    /**
     * The fields are package-private because the generated ViewBinder assigns them directly.
     */
    static class ViewHolder {
        @Bind(R.id.start_name)
        TextView mStartName; //开始时间
        @Bind(R.id.end_name)
        TextView mEdnName;  //结束时间
        /**
         * This id comes from com.valrerel.common's R, not the app's, so the row layout must use that
         * id.
         */
        @Bind(com.valrerel.common.R.id.time)
        TextView mTime;   //  持续时间
        @Bind(R.id.distance)
        TextView mDistance; //距离
        @Bind(R.id.speed)
        TextView mSpeed;  //速度
        @Bind(R.id.company)
        TextView mCompany;  //距离单位
        @Bind(R.id.pingjun)
        TextView pingjun;  //平均速度
        @Bind(R.id.yongshi)
        TextView yongshi;  //用时
        @Bind(R.id.licheng)
        TextView licheng;  //路程

        @Bind(R.id.speed_company)
        TextView speed_company;  //速度单位
        @Bind(R.id.view)
        TextView view;
        @Bind(R.id.yichang)
        ImageView yichang;  //剔出分段异常信息

        @Bind(R.id.time_h)// 小时
        TextView time_h;

        /**
         * Binding happens once per inflated row, and the holder is then reused through the row's
         * tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
