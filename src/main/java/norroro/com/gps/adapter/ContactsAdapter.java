/*
 * Feeds a ListView of the car's users. Each Contacts entry's nickname and phone are bound into a
 * row that is inflated once and then recycled, with its two TextViews cached in a ViewHolder
 * stored as the row's tag.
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
import norroro.com.gps.entity.Contacts;

/**
 * Rows of the car's users: nickname and phone. The list is held by reference: callers refill it
 * and call notifyDataSetChanged().
 */
public class ContactsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Contacts> dataSet;

    public ContactsAdapter(Context context, List<Contacts> dataSet) {
        this.mContext = context;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Contacts getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the caller reorders or refills the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; a recycled row keeps its holder from this
        // branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false);
            holder = new ViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.contacts_nickname);
            holder.phone = (TextView) convertView.findViewById(R.id.contacts_phone);
            // Storing the holder in the tag lets recycled rows skip findViewById. Every row
            // carries this tag because all rows come from this branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contacts item = getItem(position);
        // Both fields are shown exactly as stored, with no formatting.
        holder.nickname.setText(item.getNICKNAME());
        holder.phone.setText(item.getPHONE());
        return convertView;
    }

    /**
     * Caches one row's two TextViews for reuse.
     */
    static class ViewHolder {
        TextView nickname;
        TextView phone;
    }
}
