/*
 * Shows and changes two alarm settings for the current device, a warning grade and a phone grade,
 * each coded "1" to "4" for the common, standard, emergency and shutdown rows. onCreate shows a
 * spinner and fetches both grades through getgetGrade, which fills phonegrade and warbinggrade and
 * marks one row per group. Warning taps post through deleteALL, phone taps through
 * getphoneeditGrade; both hit the same edit URL with both grades, the untouched one taken from its
 * stored field. Every reply or failure dismisses the shared dialog, and only result "1" updates
 * views and stored grades.
 */
package norroro.com.gps.activity;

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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安防设置
 */

public class SecuritySettingActivity extends BaseActivity {
    /**
     * Phone grade last confirmed by the server, set by getgetGrade or a successful
     * getphoneeditGrade. setdeleteall sends it so a warning edit carries the current phone grade
     * alongside the new warning grade. It is null until the first grade reply arrives.
     */
    String phonegrade;
    /**
     * Warning counterpart of phonegrade: updated by getgetGrade and by a successful deleteALL, and
     * sent by setphone as WARNING_GRADE.
     */
    String warbinggrade;
    /**
     * The generated binder assigns these fields directly, so they must stay non-private. Each
     * warning row has a checkbox, an icon and a surrounding RelativeLayout.
     */
    @Bind(R.id.common_mode_CheckBox)
    CheckBox mCommonModeCheckBox;
    @Bind(R.id.common_mode_relative)
    RelativeLayout mCommonModeRelative;
    @Bind(R.id.common_mode_red_image)
    ImageView mCommonmodeRedimage;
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
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    /**
     * Created on the first showProgressDialog call and reused after that; every request callback
     * dismisses it.
     */
    private ProgressDialog progDialog = null;// 获取数据时弹出的dialog


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on, so older versions skip this and keep
        // the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_security_setting);
        // bind must follow setContentView, since the binder finds views in the content view and
        // throws if one is missing. The listener calls below must follow bind, since the fields
        // are null until it runs.
        ButterKnife.bind(this);

        mTitle.setText("安防设置");
        // The warning rows get their listener here rather than through @OnClick. A tap on a row
        // and a tap on its checkbox both reach deleteALL with the same grade.
        mCommonModeRelative.setOnClickListener(commonClickListener);
        mStandard_model_relative.setOnClickListener(commonClickListener);
        mEmergency_mode_relative.setOnClickListener(commonClickListener);
        mshutdown_mode_relative.setOnClickListener(commonClickListener);

        // The spinner stays up until getgetGrade's callback dismisses it, whether the request
        // succeeds or fails.
        showProgressDialog();
        getgetGrade();
    }

    /**
     * A checkbox click toggles the box before this handler runs. The group is set to match the
     * requested grade only when the server answers with result 1.
     */
    @OnClick(R.id.common_mode_CheckBox)
    void common_mode_CheckBox() {
        // deleteALL only queues the request, and its callback is delivered later on the main
        // thread. Showing the dialog after the call therefore still puts it on screen before the
        // reply can dismiss it.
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
     * The row and the checkbox for each phone grade make the same request. Here the dialog is
     * shown before the request is queued, the reverse of the warning handlers, with the same
     * outcome.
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
     * The back arrow closes the screen without sending any request.
     */
    @OnClick(R.id.title_left)
    void titleleft() {
        finish();
    }



    /**
     * One listener serves all four warning rows and tells them apart by view id; an id not listed
     * falls through the switch and does nothing. The grades match the checkbox handlers: 1 common,
     * 2 standard, 3 emergency, 4 shutdown.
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
     * Builds a warning edit. The session values come from MyApplication's static fields,
     * WARNING_GRADE is the requested grade, and PHONE_GRADE is the stored phonegrade. Example:
     * with phone grade 3 stored, deleteALL("2") posts WARNING_GRADE=2 and PHONE_GRADE=3.
     */
    public RequestParams setdeleteall(String WARNING_GRADE) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_GRADE", WARNING_GRADE);
        params.put("PHONE_GRADE", phonegrade);
        return params;
    }

    /**
     * Posts a warning change. On result 1 it records the grade in warbinggrade and redraws the
     * warning group so one box is checked and one icon is red. Result 0 shows the server's message
     * and leaves the views alone. Any other result, or a body that fails to parse, changes nothing
     * but the dialog.
     */
    private void deleteALL(final String WARNING_GRADE) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editGrade, setdeleteall(WARNING_GRADE), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS修改报警模式接口:" + s);
                try {
                    // The dialog is dismissed before parsing, so a JSONException, caught below,
                    // cannot leave it showing.
                    dissmissProgressDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {
                        // The grade is stored only after success, so a later phone edit sends the
                        // warning grade the server accepted.
                        warbinggrade = WARNING_GRADE;
                        // Each branch sets all four boxes and all four icons, so whatever was
                        // marked before, including a box the click itself toggled, ends up
                        // cleared. For example, grade 2 checks the standard box, gives it
                        // standard_model_red and turns the other three gray.
                        if (WARNING_GRADE.equals("1")) {
                            //普通
                            mCommonModeCheckBox.setChecked(true);
                            mStandard_model_CheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_red);
                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNING_GRADE.equals("2")) {
                            //标准
                            mStandard_model_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_red);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNING_GRADE.equals("3")) {
                            //紧急
                            mEmergency_mode_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNING_GRADE.equals("4")) {
                            //关机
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

            // On a network or HTTP failure the dialog is dismissed and a toast asks the user to
            // check the connection; no stored grade or view changes.
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(SecuritySettingActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The query carries only the session identity and no grade.
     */
    public RequestParams getGrade() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }

    /**
     * Reads both grades in one request and applies each one to its own group independently; a
     * grade outside 1 to 4 leaves that group as it was. getString throws if WARNING_GRADE or
     * PHONE_GRADE is missing, which skips both groups and leaves both fields unchanged.
     */
    private void getgetGrade() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getGrade, getGrade(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS查询报警模式接口:" + s);
                // The dialog is dismissed outside the try, so a malformed reply still clears the
                // spinner.
                dissmissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {
                        final String WARNINGGRADE = jsonObject.getString("WARNING_GRADE");
                        final String PHONEGRADE = jsonObject.getString("PHONE_GRADE");

                        // Both fields are filled before any view update, so later edits send the
                        // server's values even when a grade matches no branch below.
                        phonegrade = PHONEGRADE;
                        warbinggrade = WARNINGGRADE;

                        if (WARNINGGRADE.equals("1")) {
                            //普通
                            mCommonModeCheckBox.setChecked(true);
                            mStandard_model_CheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_red);
                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNINGGRADE.equals("2")) {
                            //标准
                            mStandard_model_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mEmergency_mode_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_red);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNINGGRADE.equals("3")) {
                            //紧急
                            mEmergency_mode_CheckBox.setChecked(true);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(false);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (WARNINGGRADE.equals("4")) {
                            //关机
                            mEmergency_mode_CheckBox.setChecked(false);
                            mCommonModeCheckBox.setChecked(false);
                            mStandard_model_CheckBox.setChecked(false);
                            mshutdown_mode_CheckBox.setChecked(true);

                            mStandard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            mCommonmodeRedimage.setImageResource(R.mipmap.common_mode_gray);
                            mEmergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            mshutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_red);
                        }

                        if (PHONEGRADE.equals("1")) {
                            //普通
                            phone_common_mode_CheckBox.setChecked(true);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_red);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONEGRADE.equals("2")) {
                            //标准
                            phone_Standard_model_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_red);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONEGRADE.equals("3")) {
                            //紧急
                            phone_Emergency_mode_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONEGRADE.equals("4")) {
                            //关机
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
     * Mirror of setdeleteall for a phone change: PHONE_GRADE is the requested grade and
     * WARNING_GRADE is the stored warbinggrade. Example: with warning grade 1 stored,
     * getphoneeditGrade("4") posts PHONE_GRADE=4 and WARNING_GRADE=1.
     */
    public RequestParams setphone(String PHONE_GRADE) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("PHONE_GRADE", PHONE_GRADE);
        params.put("WARNING_GRADE", warbinggrade);
        return params;
    }

    /**
     * Follows the same flow as deleteALL against the same url_editGrade. On result 1, however, it
     * stores phonegrade and redraws the phone group instead of the warning group.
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
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(SecuritySettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {

                        // Updated only on success, so setdeleteall keeps sending the last phone
                        // grade the server accepted.
                        phonegrade = PHONE_GRADE;
                        if (PHONE_GRADE.equals("1")) {
                            //普通
                            phone_common_mode_CheckBox.setChecked(true);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_red);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONE_GRADE.equals("2")) {
                            //标准
                            phone_Standard_model_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Emergency_mode_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_red);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_gray);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONE_GRADE.equals("3")) {
                            //紧急
                            phone_Emergency_mode_CheckBox.setChecked(true);
                            phone_common_mode_CheckBox.setChecked(false);
                            phone_Standard_model_CheckBox.setChecked(false);
                            phone_shutdown_mode_CheckBox.setChecked(false);

                            phone_common_mode_red_image.setImageResource(R.mipmap.common_mode_gray);
                            phone_Standard_model_image.setImageResource(R.mipmap.standard_model_gray);
                            phone_Emergency_mode_image.setImageResource(R.mipmap.emergency_mode_red);
                            phone_shutdown_mode_image.setImageResource(R.mipmap.shutdown_mode_gray);
                        } else if (PHONE_GRADE.equals("4")) {
                            //关机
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
     * One dialog serves every request. setCancelable is called twice and the later false takes
     * effect, and outside touches are ignored, so only dissmissProgressDialog removes the dialog.
     * Calling show on a dialog that is already visible does not open a second one.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("请稍后");
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
    }

    /**
     * The null check guards calls made before showProgressDialog has ever created the dialog;
     * dismissing a dialog that is not showing has no effect.
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
