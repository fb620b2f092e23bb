/*
 * Edits a device name. onCreate binds the views and shows the "name" extra in the text box. The
 * right title button returns the edited text to the caller with result code 1 and also saves it
 * under "text" in SharePerferenceUtils. The left button closes without setting a result.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.utils.SharePerferenceUtils;

public class ModifynameActivity extends BaseActivity {


    /**
     * These fields are not private because the view binder assigns them directly. They stay null
     * until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.modify)
    EditText mModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modifyname);
        ButterKnife.bind(this);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设备名称");
        String name = getIntent().getStringExtra("name");
        mModify.setText(name);

    }
    @OnClick(R.id.title_left)
    void setFish(){
        finish();
    }
    @OnClick(R.id.title_right)
    void setmModify(){
        Intent intent = new Intent();
        intent.putExtra("modifyname",mModify.getText().toString());
        setResult(1,intent);
        SharePerferenceUtils.getIns().putString("text",mModify.getText().toString());

        finish();

    }
}
