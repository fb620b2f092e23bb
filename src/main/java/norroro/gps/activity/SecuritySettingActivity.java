/*
 * Shows and changes two four-way grade settings for the current device, one sent as WARNING_GRADE
 * and one as PHONE_GRADE, each drawn as four CheckBoxes with matching images. On creation it posts
 * a query to HttpUtil.url_getGrade and marks the returned grade of each set. Clicks post an edit
 * to HttpUtil.url_editGrade that carries the new grade for one set and the last known grade for
 * the other, held in warbinggrade and phonegrade. Every request shows the shared progress dialog
 * and every response callback dismisses it; a result of "1" with a grade from 1 to 4 repaints that
 * set so one box is checked and one image is red.
 */
package norroro.gps.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife.bind in onCreate. The fields are package-private so the binder
 * in this package can assign them, and they stay null until that call.
 */
public class SecuritySettingActivity extends BaseActivity {

    /**
     * The four m* groups show WARNING_GRADE values 1 to 4, in the order common, Standard,
     * Emergency, shutdown, as the repaint code maps them.
     */
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.common_mode_CheckBox)
    CheckBox mCommonModeCheckBox;
    @Bind(R.id.common_mode_red_image)
    ImageView mCommonmodeRedimage;
    @Bind(R.id.common_mode_relative)
    RelativeLayout mCommonModeRelative;
    @Bind(R.id.Standard_model_CheckBox)
    CheckBox mStandard_model_CheckBox;
    @Bind(R.id.Standard_model_image)
    ImageView mStandard_model_image;
    @Bind(R.id.Standard_model_relative)
    RelativeLayout mStandard_model_relative;
    @Bind(R.id.Emergency_mode_CheckBox)
    CheckBox mEmergency_mode_CheckBox;
    @Bind(R.id.Emergency_mode_image)
    ImageView mEmergency_mode_image;
    @Bind(R.id.Emergency_mode_relative)
    RelativeLayout mEmergency_mode_relative;
    @Bind(R.id.shutdown_mode_CheckBox)
    CheckBox mshutdown_mode_CheckBox;
    @Bind(R.id.shutdown_mode_image)
    ImageView mshutdown_mode_image;
    @Bind(R.id.shutdown_mode_relative)
    RelativeLayout mshutdown_mode_relative;
    /**
     * The phone_* groups show PHONE_GRADE with the same order: 1 common, 2 Standard, 3 Emergency,
     * 4 shutdown.
     */
    @Bind(R.id.phone_common_mode_relative)
    RelativeLayout phone_common_mode_relative;
    @Bind(R.id.phone_common_mode_red_image)
    ImageView phone_common_mode_red_image;
    @Bind(R.id.phone_common_mode_CheckBox)
    CheckBox phone_common_mode_CheckBox;

    @Bind(R.id.phone_Standard_model_relative)
    RelativeLayout phone_Standard_model_relative;
    @Bind(R.id.phone_Standard_model_image)
    ImageView phone_Standard_model_image;
    @Bind(R.id.phone_Standard_model_CheckBox)
    CheckBox phone_Standard_model_CheckBox;
    @Bind(R.id.phone_Emergency_mode_relative)
    RelativeLayout phone_Emergency_mode_relative;
    @Bind(R.id.phone_Emergency_mode_image)
    ImageView phone_Emergency_mode_image;
    @Bind(R.id.phone_Emergency_mode_CheckBox)
    CheckBox phone_Emergency_mode_CheckBox;
    @Bind(R.id.phone_shutdown_mode_relative)
    RelativeLayout phone_shutdown_mode_relative;
    @Bind(R.id.phone_shutdown_mode_image)
    ImageView phone_shutdown_mode_image;
    @Bind(R.id.phone_shutdown_mode_CheckBox)
    CheckBox phone_shutdown_mode_CheckBox;

    /**
     * Created on the first show and reused afterward, so one dialog instance is shown and
     * dismissed by every request on this screen.
     */
    private ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent. Older versions skip the flag
        // because it does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4 全透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_security_setting);
        // Must run before the title text and listener setup below, since every bound field is null
        // until this call.
        ButterKnife.bind(this);
        mTitle.setText("安防设置");
        // The four warning rows share one listener that dispatches on view id. The warning
        // CheckBoxes and all phone controls get their handlers from the @OnClick methods instead.
        mCommonModeRelative.setOnClickListener(commonClickListener);
        mStandard_model_relative.setOnClickListener(commonClickListener);
        mEmergency_mode_relative.setOnClickListener(commonClickListener);
        mshutdown_mode_relative.setOnClickListener(commonClickListener);
        // Shown before the query so the dialog covers the screen until getgetGrade's callback
        // dismisses it. Until that query succeeds, warbinggrade and phonegrade remain null.
        showProgressDialog();

        getgetGrade();
    }

    /**
     * A warning CheckBox click and a click on its row both call deleteALL with the same code, so
     * the two paths behave alike. Showing the dialog after starting the post still works, because
     * the response callback can only run on the main thread after this handler returns.
     */
    @OnClick(R.id.common_mode_CheckBox)
    void common_mode_CheckBox() {
        deleteALL("1");
        showProgressDialog();
    }

    @OnClick(R.id.Standard_model_CheckBox)
    void Standard_model_CheckBox() {
        deleteALL("2");
        showProgressDialog();
    }

    @OnClick(R.id.Emergency_mode_CheckBox)
    void Emergency_mode_CheckBox() {
        deleteALL("3");
        showProgressDialog();
    }

    @OnClick(R.id.shutdown_mode_CheckBox)
    void shutdown_mode_CheckBox() {
        deleteALL("4");
        showProgressDialog();
    }

    /**
     * A tap on a phone row or on its CheckBox calls getphoneeditGrade with the same code, for
     * example "2" for the Standard row.
     */
    @OnClick(R.id.phone_common_mode_relative)
    void phone_common_mode_relative() {
        showProgressDialog();
        getphoneeditGrade("1");
    }

    @OnClick(R.id.phone_Standard_model_relative)
    void phone_Standard_model_relative() {
        showProgressDialog();
        getphoneeditGrade("2");
    }

    @OnClick(R.id.phone_Emergency_mode_relative)
    void phone_Emergency_mode_relative() {
        showProgressDialog();
        getphoneeditGrade("3");
    }

    @OnClick(R.id.phone_shutdown_mode_relative)
    void phone_shutdown_mode_relative() {
        showProgressDialog();
        getphoneeditGrade("4");
    }

    /**
     * Same request as the matching row handler above, here for grade 1.
     */
    @OnClick(R.id.phone_common_mode_CheckBox)
    void phone_common_mode_CheckBox() {
        showProgressDialog();
        getphoneeditGrade("1");
    }

    @OnClick(R.id.phone_Standard_model_CheckBox)
    void phone_Standard_model_CheckBox() {
        showProgressDialog();
        getphoneeditGrade("2");
    }

    @OnClick(R.id.phone_Emergency_mode_CheckBox)
    void phone_Emergency_mode_CheckBox() {
        showProgressDialog();
        getphoneeditGrade("3");
    }

    @OnClick(R.id.phone_shutdown_mode_CheckBox)
    void phone_shutdown_mode_CheckBox() {
        showProgressDialog();
        getphoneeditGrade("4");
    }

    /**
     * Back control; closes the screen without sending any request.
     */
    @OnClick(R.id.title_left)
    void titleleft() {
        finish();
    }


    /**
     * Last grades confirmed by the server. warbinggrade is set by the query and by a successful
     * deleteALL; phonegrade is set by the query and by a successful getphoneeditGrade. Each edit
     * resends the other set's stored value, so one request changes one set while repeating the
     * other.
     */
    String warbinggrade, phonegrade;

    /**
     * Handles only the four m*_relative layouts wired in onCreate. Any other id falls through the
     * switch and does nothing.
     */
    private View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_mode_relative:
                    deleteALL("1");
                    showProgressDialog();
                    break;
                case R.id.Standard_model_relative:
                    deleteALL("2");
                    showProgressDialog();
                    break;
                case R.id.Emergency_mode_relative:
                    deleteALL("3");
                    showProgressDialog();
                    break;
                case R.id.shutdown_mode_relative:
                    deleteALL("4");
                    showProgressDialog();
                    break;
            }
        }
    };

    /**
     * Builds the edit request for a warning change: the chosen WARNING_GRADE plus the stored
     * phonegrade. For example, tapping the Emergency row after a query returned PHONE_GRADE 2
     * sends WARNING_GRADE=3 and PHONE_GRADE=2.
     */
    public RequestParams setdeleteall(String WARNING_GRADE) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        requestParams.put("IMEI", MyApplication.imei);
        requestParams.put("SESSION_ID", MyApplication.sessionId);
        requestParams.put("WARNING_GRADE", WARNING_GRADE);
        requestParams.put("PHONE_GRADE", phonegrade);
        return requestParams;
    }

    /**
     * Posts a warning-grade change. On result "1" it stores the grade and repaints the four
     * warning rows, leaving the phone rows untouched.
     */
    private void deleteALL(final String WARNING_GRADE) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editGrade, setdeleteall(WARNING_GRADE), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS修改报警模式接口:" + s);
                try {
                    // Dismissing before parsing means a malformed body or a missing "result" key
                    // still closes the dialog. In that case getString or the constructor throws
                    // JSONException, which is only printed.
                    dissmissProgressDialog();
                    JSONObject object = new JSONObject(s);
                    String name = object.getString("result");
                    // "0" means the server refused the change, and its message is shown as a
                    // toast. Any other result value leaves the screen unchanged.
                    if (name.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (name.equals("1")) {
                        // Stored only after the server accepts, so a later phone edit resends this
                        // warning grade.
                        warbinggrade = WARNING_GRADE;
                        // The grade picks which row gets the checked box and red image while the
                        // other three are unchecked and set gray. For example, "2" checks
                        // mStandard_model_CheckBox and shows standard_model_red.
                        if (WARNING_GRADE.equals("1")) {
                            mCommonModeCheckBox.setChecked(true);
                            mStandard_model_CheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_red);
                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNING_GRADE.equals("2")) {
                            mStandard_model_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_red);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNING_GRADE.equals("3")) {
                            mEmergency_mode_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);

                        } else if (WARNING_GRADE.equals("4")) {
                            mEmergency_mode_CheckBox.setChecked(false);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(true);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_red);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(SecuritySettingActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Query parameters carry only the identity fields; the response supplies both grades.
     */
    public RequestParams getGrade() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        requestParams.put("IMEI", MyApplication.imei);
        requestParams.put("SESSION_ID", MyApplication.sessionId);
        return requestParams;
    }

    /**
     * Loads both current grades and repaints both sets; it is called once, from onCreate.
     */
    private void getgetGrade() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getGrade, getGrade(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS查询报警模式接口:" + s);
                // Dismissed outside the try block, so the dialog closes whether or not the body
                // parses.
                dissmissProgressDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    String name = object.getString("result");
                    if (name.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (name.equals("1")) {
                        // Both keys are required. If either is absent, getString throws before the
                        // assignments below, and neither the stored grades nor the rows change.
                        String WARNINGGRADE = object.getString("WARNING_GRADE");
                        String PHONEGRADE = object.getString("PHONE_GRADE");

                        // Stored before repainting, so later edits send these values even when a
                        // grade lies outside 1 to 4 and no row is repainted.
                        phonegrade = PHONEGRADE;
                        warbinggrade = WARNINGGRADE;
                        if (WARNINGGRADE.equals("1")) {
                            mCommonModeCheckBox.setChecked(true);
                            mStandard_model_CheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_red);
                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNINGGRADE.equals("2")) {
                            mStandard_model_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_red);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNINGGRADE.equals("3")) {
                            mEmergency_mode_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);

                        } else if (WARNINGGRADE.equals("4")) {
                            mEmergency_mode_CheckBox.setChecked(false);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(true);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_red);
                        }

                        // The phone set is repainted independently of the warning set, using the
                        // same 1 to 4 mapping. For example, WARNING_GRADE 1 with PHONE_GRADE 4
                        // checks the common warning box and the shutdown phone box.
                        if (PHONEGRADE.equals("1")) {
                            phone_common_mode_CheckBox.setChecked(true);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_red);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONEGRADE.equals("2")) {
                            phone_Standard_model_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_red);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONEGRADE.equals("3")) {
                            phone_Emergency_mode_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);

                        } else if (PHONEGRADE.equals("4")) {
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(true);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_red);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(SecuritySettingActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Counterpart of setdeleteall for a phone change: the chosen PHONE_GRADE plus the stored
     * warbinggrade.
     */
    public RequestParams setphone(String PHONE_GRADE) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        requestParams.put("IMEI", MyApplication.imei);
        requestParams.put("SESSION_ID", MyApplication.sessionId);
        requestParams.put("PHONE_GRADE", PHONE_GRADE);
        requestParams.put("WARNING_GRADE", warbinggrade);
        return requestParams;
    }

    /**
     * Posts a phone-grade change to the same edit endpoint as deleteALL. On result "1" it stores
     * phonegrade and repaints only the phone rows.
     */
    private void getphoneeditGrade(final String PHONE_GRADE) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editGrade, setphone(PHONE_GRADE), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS修改电话报警模式:" + s);
                try {
                    dissmissProgressDialog();
                    JSONObject object = new JSONObject(s);
                    String name = object.getString("result");
                    if (name.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (name.equals("1")) {
                        // Updated only on acceptance, so a refused or failed change leaves the
                        // next warning edit sending the previous phone grade.
                        phonegrade = PHONE_GRADE;
                        if (PHONE_GRADE.equals("1")) {
                            phone_common_mode_CheckBox.setChecked(true);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_red);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONE_GRADE.equals("2")) {
                            phone_Standard_model_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_red);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONE_GRADE.equals("3")) {
                            phone_Emergency_mode_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);

                        } else if (PHONE_GRADE.equals("4")) {
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(true);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_red);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(SecuritySettingActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 显示进度提示框
     */
    private void showProgressDialog() {
        // The dialog is created lazily and then reused; later calls only reapply the same settings
        // and show it again.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("请稍后");
        // This later setCancelable(false) overrides the earlier true, so back cannot close the
        // dialog. Only dissmissProgressDialog, called from the response callbacks, hides it.
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
    }

    /**
     * 关闭进度提示框
     */
    private void dissmissProgressDialog() {
        // Guards the case where no dialog has been created yet, since progDialog starts as null.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
