/*
 * Shows the fault text passed in the "i" extra and picks a matching car image. The fault text is
 * compared with three string resources. Submit hands the same text to FailureReportingActivity
 * under the "connent" key and then closes this screen.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Timer;

import norroro.bodyguardsaddgps.myapplication2.R;

public class BreakdownDetailsActivity extends BaseActivity{
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tipsTextView_broken_tips)
    TextView mDesc;
    @Bind(R.id.brokenCar_broken_tips)
    ImageView mImage;
    String mContent;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_breakdowndetails);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // that has just been set.
        ButterKnife.bind(this);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("故障详情");
        // The "i" extra has to be present, because setData calls equals on mContent.
        mContent = getIntent().getStringExtra("i");
        mDesc.setText(mContent);
        onMainListener.recvData("connect".getBytes());
        setData();
    }

    /**
     * If the text matches none of the three resources, no image is set and the ImageView keeps
     * what the layout gave it.
     */
    void setData(){
        if (mContent.equals(getResources().getString(R.string.brake_broken)))
            mImage.setImageResource(R.mipmap.car_brake);
        else if (mContent.equals(getResources().getString(R.string.speed_broken)))
            mImage.setImageResource(R.mipmap.car_speed);
        else if (mContent.equals(getResources().getString(R.string.control_broken)))
            mImage.setImageResource(R.mipmap.car_control);
    }

    @OnClick(R.id.submit)
    void setSubmit(){
        Intent intent = new Intent(BreakdownDetailsActivity.this, FailureReportingActivity.class);
        intent.putExtra("connent",mContent);
        startActivity(intent);
        // This screen closes after the report opens, so pressing back from the report skips it.
        finish();
    }
    @OnClick(R.id.title_left)
    void setFish(){
        finish();
    }
}
