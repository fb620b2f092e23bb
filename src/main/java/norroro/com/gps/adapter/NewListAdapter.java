/*
 * Shows alarm summaries grouped by day. Each row gives the date, the alarm count, a message for
 * the alarm type, a month-and-day label, and an indicator whose visibility follows the item's
 * state. Rows are recycled through a ButterKnife holder stored in the view tag. The type message
 * is cleared before it is set, so a recycled row does not carry over the previous message.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.NewsList;

public class NewListAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsList> dataSet;
    private LayoutInflater layoutInflater;

   public NewListAdapter(Context context, List<NewsList> dataSet){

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
            convertView = layoutInflater.inflate(R.layout.news_detail_item,null);
            viewHolder = new ViewHolder( convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        NewsList newsList = dataSet.get(position);
        viewHolder.mNewsTimeList.setText(newsList.getData());

       // State "1" shows the indicator. Every other value hides it with GONE, which also removes
       // its space from the layout.
       if(newsList.getState().equals("1")){
           viewHolder.mCircular.setVisibility(View.VISIBLE);
       }else{
           viewHolder.mCircular.setVisibility(View.GONE);
       }

        viewHolder.mFrequencyList.setText(newsList.getSize()+"次报警" );
        // Cleared first so that a type outside the list below, such as 99, shows an empty message
        // instead of the previous row's text.
        viewHolder.mCarnamelist.setText("");

        String type = newsList.getTYPE();
        if(type.equals("01")){
            viewHolder.mCarnamelist.setText("您的爱车已断电");
        }else if(type.equals("02")){
            viewHolder.mCarnamelist.setText("您的爱车发生异常震动");
        }else if(type.equals("04")){
            viewHolder.mCarnamelist.setText("您的爱车已超速");
        }else if(type.equals("08")){
            viewHolder.mCarnamelist.setText("您的爱车已发生位移");
        }else if(type.equals("10")){
            viewHolder.mCarnamelist.setText("您的爱车强开电门");
        }else if(type.equals("200")){
            viewHolder.mCarnamelist.setText("您的爱车感应有人靠近");
        }


        String dateStr = newsList.getData();
        // getData is parsed with the yyyy-MM-dd pattern. If parsing fails, the ParseException is
        // caught and the month-day label keeps its previous text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);  //date 为 Date 类型变量
            // Calendar months count from 0, hence month+1 below. The addition runs before the
            // string concatenation because it comes first in the expression, so MONTH 2 with day 5
            // becomes 3月5日.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            System.out.println("时间 ："+month+day);
            viewHolder.mTimeList.setText(month+1+"月"+day+"日");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Holder fields are filled by ButterKnife from the annotated ids, and all five ids must exist
     * in the inflated layout.
     */
    static class ViewHolder{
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
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
