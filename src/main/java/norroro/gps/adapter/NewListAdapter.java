/*
 * Shows one summary row per NewsList item: its date text, an indicator dot, the alarm count, a
 * message chosen by TYPE, and the date rewritten as month and day. Each row view is inflated once
 * and reused through a ButterKnife-bound holder stored in its tag.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.entity.NewsList;

public class NewListAdapter extends BaseAdapter {

    private List<NewsList> dataSet;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public NewListAdapter(Context context, List<NewsList> data) {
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
            convertView = layoutInflater.inflate(R.layout.news_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsList newsList = dataSet.get(position);
        viewHolder.mNewsTimeList.setText(newsList.getData());
        // A state of exactly "1" shows the circular indicator; any other value hides it with GONE,
        // which also frees its layout space.
        if (newsList.getState().equals("1")) {
            viewHolder.mCircular.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCircular.setVisibility(View.GONE);
        }

        // getSize is concatenated before the alarm suffix, so a count of 3 reads as 3 followed by
        // 次报警.
        viewHolder.mFrequencyList.setText(newsList.getSize() + "次报警");
        // Clearing first means a type with no matching branch shows empty text rather than the
        // message a recycled row last displayed.
        viewHolder.mCarnamelist.setText("");
        String type = newsList.getTYPE();
        if (type.equals("01")) {
            viewHolder.mCarnamelist.setText("您的爱车已断电");
        } else if (type.equals("02")) {
            viewHolder.mCarnamelist.setText("您的爱车发生异常震动");
        } else if (type.equals("04")) {
            viewHolder.mCarnamelist.setText("您的爱车已超速");
        } else if (type.equals("08")) {
            viewHolder.mCarnamelist.setText("您的爱车已发生位移");
        } else if (type.equals("10")) {
            viewHolder.mCarnamelist.setText("您的爱车强开电门");
        } else if (type.equals("200")) {
            viewHolder.mCarnamelist.setText("您的爱车感应有人靠近");
        }

        String dateStr = newsList.getData();
        // Only the leading yyyy-MM-dd part must match, since SimpleDateFormat.parse(String)
        // ignores any trailing text such as a time after the date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date s = sdf.parse(dateStr);
            Calendar instance = Calendar.getInstance();
            instance.setTime(s);
            // Calendar.MONTH counts from zero, hence the +1 below: a March date yields 2 and is
            // shown as 3月 followed by the day of month.
            int i = instance.get(Calendar.MONTH);
            int day = instance.get(Calendar.DAY_OF_MONTH);
            System.out.println("时间 ："+i+""+day);
            viewHolder.mTimeList.setText((i+1)+"月"+day+"日");
        } catch (ParseException e) {
            // A date that does not parse leaves mTimeList with whatever text the view last held.
            e.printStackTrace();
        }


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.news_time_list)
        TextView mNewsTimeList;
        @Bind(R.id.circular)
        ImageView mCircular;
        @Bind(R.id.frequency_list)
        TextView mFrequencyList;
        @Bind(R.id.time_list)
        TextView mTimeList;
        @Bind(R.id.car_name_list)
        TextView mCarnamelist;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
