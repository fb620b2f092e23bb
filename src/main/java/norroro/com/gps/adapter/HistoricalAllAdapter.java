/*
 * Lists per-day track summaries. Each row shows a start time, an end time and the day's distance.
 * Rows are recycled through a holder stored in the view tag, and the holder's three TextViews are
 * looked up only once, when a row is first inflated.
 */
package norroro.com.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.HistoricalAll;

public class HistoricalAllAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoricalAll> dataSet;
    private LayoutInflater layoutInflater;

   public HistoricalAllAdapter(Context context, List<HistoricalAll> dataSet){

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


        HistoricalAll historicalAll = dataSet.get(position);

        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_list_app1,null);
            viewHolder = new ViewHolder();
            viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            viewHolder.allDistence = (TextView) convertView.findViewById(R.id.allDistence);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.start_time.setText(historicalAll.getStartTime());
        viewHolder.end_time.setText(historicalAll.getEndTime());
        // The distance arrives as a string and is parsed on every call. Text that is not a number
        // throws NumberFormatException, which is not caught here.
        double all =  Double.parseDouble(historicalAll.getAllDistence());
        // Values above 1000 are shown in km with one decimal place, and other values in m with
        // none. For example, 2500 becomes 2.5 and reads 2.5km, while exactly 1000 stays 1000m.
        // DecimalFormat rounds half-even, so 850.6 shows as 851m.
        if(all>1000){
            all = all/1000;
            DecimalFormat df   = new DecimalFormat("0.0");//格式化小数
            viewHolder.allDistence.setText("当天轨迹: "+ df.format(all)+"km");
        }else {
            DecimalFormat df   = new DecimalFormat("0");//格式化小数
            viewHolder.allDistence.setText("当天轨迹: "+df.format(all)+"m");
        }



        return convertView;
    }

        /**
         * A plain holder filled by findViewById in getView, unlike the annotation-bound holders in
         * the other adapters.
         */
        static class ViewHolder{
        TextView   start_time;
        TextView   end_time;
        TextView   allDistence;
                    }
}
