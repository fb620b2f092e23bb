/*
 * Shows one row per HistoricalAll record with its start time, end time and total distance, in
 * metres or kilometres. Views are found by id once per inflated row and kept in a plain holder
 * attached as the view's tag, so recycled rows skip those lookups.
 */
package norroro.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.entity.HistoricalAll;

public class HistoricalAllAdapter extends BaseAdapter {

    private List<HistoricalAll> dataSet;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public HistoricalAllAdapter(Context context, List<HistoricalAll> data) {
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

        final HistoricalAll hostiList = dataSet.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_app1, null);
            viewHolder = new ViewHolder();
            viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            viewHolder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            viewHolder.allDistence = (TextView) convertView.findViewById(R.id.allDistence);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.start_time.setText(hostiList.getStartTime());
        viewHolder.end_time.setText(hostiList.getEndTime());
        // getAllDistence must hold a parsable number; parseDouble throws NumberFormatException
        // otherwise, and nothing here catches it.
        double distence = Double.parseDouble(hostiList.getAllDistence());
        // Values above 1000 are divided by 1000 and shown with one decimal, so 1560 becomes 1.6km.
        // A value of 1000 or below stays in metres, rounded to a whole number, so 999.6 prints as
        // 1000m.
        if (distence > 1000) {
            distence = distence / 1000;
            DecimalFormat df = new DecimalFormat("0.0");
            viewHolder.allDistence.setText("当天轨迹: " + df.format(distence) + "km");
        } else {
            DecimalFormat df = new DecimalFormat("0");
            viewHolder.allDistence.setText("当天轨迹: " + df.format(distence) + "m");
        }

        return convertView;
    }


    /**
     * Holds the three text views found in getView, so a reused row needs no findViewById calls.
     */
    static class ViewHolder {
        TextView start_time, end_time, allDistence;
    }
}
