/*
 * Shows one ToExamine record per list row: name, policy number, ID number and a state label mapped
 * from a code, with rows reused through a tagged holder.
 */
package norroro.gps.adapter;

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
import norroro.gps.entity.ToExamine;

/**
 * 提交审核界面
 */
public class ToExamineAdapter extends BaseAdapter {
    private Context mContext;
    private List<ToExamine> dataSet;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference, so the count and rows follow the caller's list.
     */
    public ToExamineAdapter(Context context, List<ToExamine> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View mview, ViewGroup parent) {
        View convertView = mview;
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; later calls read the holder
        // back from the tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(
                    R.layout.activity_toexamine, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        ToExamine item = dataSet.get(position);
        viewHolder.name.setText(item.getNAME());
        viewHolder.INSURANCE_NO.setText(item.getINSURANCE_NO());
        // The ID number must be non-null; an empty one shows "无" instead.
        if(item.getIDNUMBER().equals("")){
            viewHolder.idnumber.setText("无");
        }else{
            viewHolder.idnumber.setText(item.getIDNUMBER());
        }
        // Only codes "1", "2" and "3" set a label; any other code leaves the text as it was, so a
        // recycled row shows the previous row's state.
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
     * Pads to two digits, so 7 gives "07".
     */
    private String to2Str(int minute) {
        return minute > 9 ? minute + "" : "0" + minute;
    }


    /**
     * Filled by ButterKnife.bind through the generated binder, once per inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.INSURANCE_NO)
        TextView INSURANCE_NO; //保单号
        @Bind(R.id.name)
        TextView name;           //姓名
        @Bind(R.id.idnumber)
        TextView idnumber;       //身份证号
        @Bind(R.id.state)
        TextView state;         //状态
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
