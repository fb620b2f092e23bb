/*
 * Binds WXMessage objects to item_message rows. A ViewHolder is stored in each row's tag, so the
 * four findViewById lookups run once per inflated row rather than once per bind. Recycled rows are
 * rebound in full on every call, so no text is left over from an earlier message.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.WXMessage;

/**
 * Rows of push messages: title, read state, content and time. STATUS "0" is unread, "1" read.
 * The list is held by reference: callers change it and call notifyDataSetChanged().
 */
public class AppAdapter extends BaseAdapter {
    private Context mContext;
    private List<WXMessage> mAppList;

    public AppAdapter(Context context, List<WXMessage> appList) {
        this.mContext = context;
        this.mAppList = appList;
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public WXMessage getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params; the ListView then attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.message_title);
            holder.state = (TextView) convertView.findViewById(R.id.message_state);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WXMessage item = getItem(position);
        holder.title.setText(item.getTITLE());
        // Any STATUS other than "0", including null, is shown as read.
        holder.state.setText("0".equals(item.getSTATUS()) ? "未读" : "已读");
        holder.content.setText(item.getCONTENT());
        holder.time.setText(item.getADD_TIME());
        return convertView;
    }

    /**
     * Holds one row's four text views, found once when the row is inflated.
     */
    static class ViewHolder {
        TextView title;
        TextView state;
        TextView content;
        TextView time;
    }
}
