/*
 * Feeds the recharge-record list. Each Orderdetail is bound into a recycled row whose three
 * TextViews are looked up once and kept in a ViewHolder stored as the row's tag. getView reads
 * only getItem, so the adapter shows whatever the shared list holds at the time of drawing.
 */
package norroro.com.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.Orderdetail;

/**
 * Rows of recharge records: subject, closing time and amount. The list is held by reference:
 * callers add to it and call notifyDataSetChanged().
 */
public class OrderdtailAdapter extends BaseAdapter {
    private Context mContext;
    private List<Orderdetail> dataSet;

    public OrderdtailAdapter(Context context, List<Orderdetail> dataSet) {
        this.mContext = context;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Orderdetail getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when records are added at the
        // front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating against the parent without attaching keeps the list's layout params; only
        // first-time rows pay for the lookups below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
            holder = new ViewHolder();
            holder.subject = (TextView) convertView.findViewById(R.id.order_subject);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.money = (TextView) convertView.findViewById(R.id.order_money);
            // The tag carries the holder so a recycled row can be rebound without findViewById.
            convertView.setTag(holder);
        } else {
            // Every row was created in the branch above, so the tag is always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        Orderdetail item = getItem(position);
        holder.subject.setText(item.getSUBJECT());
        // The closing time and the amount are shown as the server's strings; no date or currency
        // formatting is applied.
        holder.time.setText(item.getGMT_CLOSE());
        holder.money.setText(item.getINVOICE_AMOUNT());
        return convertView;
    }

    /**
     * Holds the row's subject, time and amount views.
     */
    static class ViewHolder {
        TextView subject;
        TextView time;
        TextView money;
    }
}
