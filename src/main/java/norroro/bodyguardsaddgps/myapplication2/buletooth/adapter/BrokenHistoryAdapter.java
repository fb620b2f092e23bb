/*
 * Shows fault history entries as rows of description and time, built from a list handed in at
 * construction. The list is held by reference, not copied. Changes the caller makes to it
 * therefore appear once the ListView refreshes. Rendering a row also stores that row's description
 * in shared preferences.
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
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BrokenHistory;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.SwipeListView;

public class BrokenHistoryAdapter extends BaseAdapter {
    private List<BrokenHistory> mBrokenHistories;
    private Context mContext;
    /**
     * Width of the row's right-side area, kept as given by the constructor.
     */
    private int mRightWidth = 0;
    private SwipeListView.OnRightItemClickListener mListener = null;

    public BrokenHistoryAdapter(List<BrokenHistory> mBrokenHistories,
                                Context context, int rightWidth) {
        this.mBrokenHistories = mBrokenHistories;
        this.mContext = context;
        mRightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        // Throws if the constructor was given a null list.
        return mBrokenHistories.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes in forward order, the same as getView.
        return mBrokenHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the same index as getItem, so the id is both the list index and the row
        // position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_faultrecord, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.desc);
            holder.date = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(mBrokenHistories.get(position).getmContent());
        // Runs on every bind, so the stored "mContent" value ends up being the description of the
        // last row drawn.
        SharePerferenceUtils.getIns().putString("mContent", mBrokenHistories.get(position).getmContent());
        holder.date.setText(mBrokenHistories.get(position).getmDate());
        // The date view is tagged with its row position under the key R.id.time. A click on it can
        // then recover which entry it belongs to, even after the row is recycled.
        holder.date.setTag(R.id.time, Integer.valueOf(position));
        return convertView;
    }

    public void setOnRightItemClickListener(SwipeListView.OnRightItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        TextView content;
        TextView date;
    }

}
