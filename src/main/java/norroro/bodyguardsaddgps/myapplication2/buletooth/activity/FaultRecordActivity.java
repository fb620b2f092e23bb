/*
 * Shows the locally stored fault history in a swipeable list, opens one entry's details on tap,
 * and wipes the whole history after a confirmation. onCreate loads every record from
 * BrokenHistoryDao into mBrokenHistories, which backs the adapter and is also what item clicks
 * index into, so both must keep the same order. The delete button, bound by the view binder to
 * setBotton, clears the database, then the in-memory list, then refreshes the adapter. Leaving
 * through the title arrow or the back key reports RESULT_CANCELED to the caller.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.LocationManagerProxy;
import com.valrerel.common.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.BrokenHistoryAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao.BrokenHistoryDao;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BrokenHistory;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnMainListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.SwipeListView;

public class FaultRecordActivity extends BaseActivity {

    private BrokenHistoryDao mBrokenHistoryDao;

    @Bind(R.id.historyListView_history)
    SwipeListView mHistoryListView;
    private List<BrokenHistory> mBrokenHistories;
    private BrokenHistoryAdapter mBrokenHistoryAdapter;
    protected RequestQueue mRequestQueue;
    @Bind(R.id.button)
    Button mButton;
    private TextView mTitle;
    private ImageView mTitleLeft;
    String MEMBER_ID;

    String mContent;
    private double latitude;
    private double longitude;
    String buydate;
    private OnMainListener onMainListener;
    private LocationManagerProxy mAMapLocationManager;
    String mStyle;
    String mTipstyle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_faultrecord);
        ButterKnife.bind(this);
        SharedPreferences sharedPreferences = getSharedPreferences(
                "loginInfo", Context.MODE_PRIVATE);
        MEMBER_ID = sharedPreferences.getString("memberId", "");
        mTitle = (TextView) findViewById(R.id.title);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("故障记录");
        mBrokenHistoryDao = new BrokenHistoryDao(mContext);
        mBrokenHistories = new ArrayList<>();
        // The query result is added into a fresh ArrayList owned by this activity; the adapter and
        // the item click handler both read this one list.
        mBrokenHistories.addAll(mBrokenHistoryDao.queryAllData());
        mBrokenHistoryAdapter = new BrokenHistoryAdapter(mBrokenHistories, mContext, mHistoryListView.getRightViewWidth());

        mHistoryListView.setAdapter(mBrokenHistoryAdapter);

        onMainListener=this;

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes mBrokenHistories directly, which lines up because the adapter
                // was built on this same list.
                BrokenHistory i= mBrokenHistories.get(position);
                Intent intent = new Intent(FaultRecordActivity.this, BreakdownDetailsActivity.class);
                // Only the entry's content goes to the details screen, under key "i"; style and
                // tip style are kept in fields of this activity, which finishes right after.
                intent.putExtra("i", i.getmContent());
                mContent=i.getmContent();
                mStyle=i.getStyle();
                mTipstyle=i.getTipStyle();
                FaultRecordActivity.this.startActivity(intent);
                // Finishing removes this list from the back stack, so leaving the details screen
                // does not come back here.
                FaultRecordActivity.this.finish();

            }
        });

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                FaultRecordActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                FaultRecordActivity.this.finish();
            }
        });

    }


    /**
     * Nothing is deleted until the positive button is pressed; the negative button has a null
     * listener and only closes the dialog.
     */
    @OnClick(R.id.button)
    void setBotton(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.tips));
        builder.setMessage(getResources().getString(R.string.is_delete_history));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored rows go first, then the in-memory list is cleared in place and
                        // the adapter notified, since the adapter shows this list and will not
                        // redraw on its own.
                        if (mBrokenHistoryDao != null) {
                            mBrokenHistoryDao.deleteAll();
                            mBrokenHistories.clear();
                            mBrokenHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key sets RESULT_CANCELED and finishes, and the event is still passed to
                // super afterwards; any other key goes straight to super.
                Intent i = new Intent();
                FaultRecordActivity.this.setResult(Activity.RESULT_CANCELED, i);
                FaultRecordActivity.this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
