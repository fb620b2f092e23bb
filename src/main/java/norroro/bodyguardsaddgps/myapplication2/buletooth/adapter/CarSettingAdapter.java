/*
 * One adapter class serves six pickers. The mode is fixed at construction and picks which getter
 * labels each row. Rows are inflated once and reused through convertView, but the label view is
 * looked up again on each bind.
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
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.CarSetting;

/**
 * Rows of the car-setting pickers. The mode says which CarSetting field a row shows: 0 brand,
 * 1 model, 2 colour, 3 battery, 4 motor power, 5 top speed. getItem returns the CarSetting.
 */
public class CarSettingAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarSetting> dataSet;
    /**
     * Fixed for the adapter's life; a value outside 0-5 gives empty labels.
     */
    private int mode;

    public CarSettingAdapter(Context context, List<CarSetting> dataSet, int mode) {
        this.mContext = context;
        this.dataSet = dataSet;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public CarSetting getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its label text is replaced below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carsetting, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.carsetting_name);
        name.setText(getText(getItem(position)));
        return convertView;
    }

    /**
     * Maps the mode to a single CarSetting getter. For example, mode 2 labels every row with
     * getCOLOR().
     */
    private String getText(CarSetting item) {
        switch (mode) {
            case 0:
                return item.getBRAND_NAME();
            case 1:
                return item.getMODEL_NAME();
            case 2:
                return item.getCOLOR();
            case 3:
                return item.getBATTERY();
            case 4:
                return item.getMOTOR_POWER();
            case 5:
                return item.getMAX_SPEED();
            default:
                return "";
        }
    }
}
