/*
 * Supplies one row per ToExamine record, filling in the name, insurance number, ID number and a
 * state label. getView recycles a passed-in row through the ViewHolder kept in its tag, or
 * inflates activity_toexamine and binds a new holder when there is none. Count and items are read
 * directly from the list given to the constructor, and each item id is its position.
 */
package norroro.com.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.ToExamine;

public class ToExamineAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ToExamine> dataSet;

    public ToExamineAdapter(Context context, List<ToExamine> data) {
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
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_toexamine, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ToExamine item = dataSet.get(position);
        viewHolder.name.setText(item.getNAME());
        viewHolder.INSURANCE_NO.setText(item.getINSURANCE_NO());
        // An empty ID number shows "无" instead of a blank field.
        if(item.getIDNUMBER().equals("")){
            viewHolder.idnumber.setText("无");
        }else {
            viewHolder.idnumber.setText(item.getIDNUMBER());
        }
        // The state codes "1", "2" and "3" map to 审核中, 保障中 and 已过期; any other code leaves the
        // state text as it was previously set.
        if(item.getSTATE().equals("1")){
            viewHolder.state.setText("审核中");
        }else if(item.getSTATE().equals("2")){
            viewHolder.state.setText("保障中");
        }else if(item.getSTATE().equals("3")){
            viewHolder.state.setText("已过期");
        }
        return convertView;
    }

    /**
     * Pads 0 to 9 to two digits, so 3 becomes "03" and 12 stays "12".
     */
    private String to2Str(int i) {
        return i > 9 ? ("" + i) : "0" + i;
    }

    /**
     * Caches the row's four TextViews; ButterKnife.bind in the constructor fills them through the
     * generated ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.INSURANCE_NO)
        TextView INSURANCE_NO;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.idnumber)
        TextView idnumber;
        @Bind(R.id.state)
        TextView state;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
