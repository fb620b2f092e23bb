/*
 * Builds the side menu screen: it inflates the menu layout, shows a masked phone number and the
 * app version, and sends taps on menu rows through one shared click handler that starts the
 * matching activity. The unbind button needs two confirmations. The first dialog calls dialog(),
 * and that dialog's confirm button calls geteditNick(), which posts the member and vehicle ids
 * read from the "loginInfo" preferences when the view was created. On a reply with result "1" it
 * clears stored binding values, resets the Bluetooth flags in Parameter, disconnects the Bluetooth
 * service and restarts at the login screen; otherwise it shows the server's message.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuLeftFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout Setting;
    private RelativeLayout mContactUs;
    private RelativeLayout mHelp;
    private TextView mTelphoneNum;
    private RelativeLayout mFaultRecord;
    private RelativeLayout mFailureReporting;
    private RelativeLayout mChangeBackground;
    private RelativeLayout mContactreRative;
    private Button mRemoveBinding;
    private RelativeLayout mCarSetting;
    private RelativeLayout mCommonproblem;
    /**
     * This and MEMBER_ID are read from "loginInfo" only once, in onCreateView, and are sent by
     * cancel(). A later change to the stored values is not seen until the view is created again,
     * and a missing key yields an empty string.
     */
    private String VEHICLE_ID;
    private String MEMBER_ID;
    private TextView code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //获取布局
        View view = inflater.inflate(R.layout.activity_information, null);
        //获取sp
        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", 0);
        //获取车架号
        VEHICLE_ID = preferences.getString("VEHICLE_ID", "");
        //获取memberID
        MEMBER_ID = preferences.getString("memberId", "");
        //设置
        Setting = (RelativeLayout) view.findViewById(R.id.setting);
        //关于我们
        mContactUs = (RelativeLayout) view.findViewById(R.id.contactus);
        //帮助
        mHelp = (RelativeLayout) view.findViewById(R.id.help);
        //用户名
        mTelphoneNum = (TextView) view.findViewById(R.id.user);
        //故障记录
        mFaultRecord = (RelativeLayout) view.findViewById(R.id.fault_record);
        //故障上报
        mFailureReporting = (RelativeLayout) view.findViewById(R.id.failure_reporting);
        //更换背景
        mChangeBackground = (RelativeLayout) view.findViewById(R.id.changebackground);
        //联系人
        mContactreRative = (RelativeLayout) view.findViewById(R.id.contactrelative);
        //取消绑定
        mRemoveBinding = (Button) view.findViewById(R.id.removebinding);
        //车辆设置
        mCarSetting = (RelativeLayout) view.findViewById(R.id.relativecarset);
        //常见问题
        mCommonproblem = (RelativeLayout) view.findViewById(R.id.Commonproblem);
        code = (TextView) view.findViewById(R.id.code);

        //设置车辆设置监听
        mCarSetting.setOnClickListener(this);
        //设置取消绑定监听
        mRemoveBinding.setOnClickListener(this);
        //设置更改背景事件监听
        mChangeBackground.setOnClickListener(this);
        //设置故障上报监听
        mFailureReporting.setOnClickListener(this);
        //设置故障记录监听
        mFaultRecord.setOnClickListener(this);
        // The battery row has no field. It is looked up here only to register the shared click
        // handler, which opens the battery list for it.
        view.findViewById(R.id.battery_info).setOnClickListener(this);
        //设置设置按钮监听
        Setting.setOnClickListener(this);
        //设置帮助的监听
        mHelp.setOnClickListener(this);
        //设置关于我们的监听
        mContactUs.setOnClickListener(this);
        //设置联系人的监听
        mContactreRative.setOnClickListener(this);
        //设置常见问题的监听
        mCommonproblem.setOnClickListener(this);

        //获取手机号
        String username = SharePerferenceUtils.getIns().getString("activityindex", "");
        //打印输出
        System.out.println("手机号" + username);
        //设置空字符串
        String temp = "";
        //遍历获取手机号
        for (int i = 0; i < username.length(); i++) {
            //判断位置
            if (i >= 3 && i <= 6) {
                //第4到7位替换为*号
                temp += "*";
            } else {
                //保留其余位
                temp += username.charAt(i);
            }
        }
        // temp holds the stored phone number with the characters at indexes 3 to 6 replaced by
        // '*'. For example, "0123456789" becomes "012****789", the shorter "abcde" becomes
        // "abc**", and an empty stored value leaves the label empty.
        mTelphoneNum.setText(temp);
        // Shows "V " followed by the versionName that getPackageInfo looks up for the hosting
        // activity's own package.
        code.setText("V " + getPackageInfo(getActivity()).versionName);
        return view;
    }

    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns the PackageInfo for the caller's own package, or null when the lookup throws;
        // the exception is only printed. GET_CONFIGURATIONS also asks for configuration data on
        // top of the basic fields such as versionName.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Every menu row except the unbind button just
        // starts its activity from the hosting activity without extras, and the fragment stays
        // where it is.
        switch (v.getId()) {
            //设置按钮
            case R.id.setting: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            }
            //故障上报
            case R.id.failure_reporting: {
                Intent intent = new Intent(getActivity(), FailureReportingActivity.class);
                startActivity(intent);
                break;
            }
            //车辆设置
            case R.id.relativecarset: {
                Intent intent = new Intent(getActivity(), CarSettingModifyActivity.class);
                startActivity(intent);
                break;
            }
            //联系人
            case R.id.contactrelative: {
                Intent intent = new Intent(getActivity(), ContactsActivity.class);
                startActivity(intent);
                break;
            }
            //关于我们
            case R.id.contactus: {
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                break;
            }
            //帮助
            case R.id.help: {
                Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                startActivity(intent);
                break;
            }
            //常见问题
            case R.id.Commonproblem: {
                Intent intent = new Intent(getActivity(), CommonproblemActivity.class);
                startActivity(intent);
                break;
            }
            //故障记录
            case R.id.fault_record: {
                Intent intent = new Intent(getActivity(), FaultRecordActivity.class);
                startActivity(intent);
                break;
            }
            //电池信息
            case R.id.battery_info: {
                Intent intent = new Intent(getActivity(), ListNewActivity.class);
                startActivity(intent);
                break;
            }
            //更换背景
            case R.id.changebackground: {
                Intent intent = new Intent(getActivity(), ChangeBackgroundActivity.class);
                startActivity(intent);
                break;
            }
            //解除绑定
            case R.id.removebinding: {
                // First of two confirmations. Its confirm button only opens the second dialog
                // through dialog(), and the request is sent only from there; cancelling either
                // dialog does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("此操作将清除此车与该车所有用户的绑定关系，请谨慎操作！建议您先在用车人列表界面将该车权限转让给其他用车人。");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Form parameters for the unbind request, taken from the ids cached in onCreateView. Empty
     * strings are sent when the preferences held no value.
     */
    private RequestParams cancel() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("VEHICLE_ID", VEHICLE_ID);
        return params;
    }

    /**
     * Posts the unbind request to HttpUtil.url_cancel asynchronously. Both handlers run later and
     * call getActivity(), so they rely on the fragment still being attached when the reply
     * arrives.
     */
    private void geteditNick() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_cancel, cancel(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("解除绑定：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a result of exactly "1" counts as success. getString throws
                    // JSONException when "result", or "message" on the other branch, is missing,
                    // and that exception is caught below.
                    if (jsonObject.getString("result").equals("1")) {
                        // Empties the stored "VEHICLE_IDTest" value and sets "UserSetting" to "0".
                        // commit writes synchronously, so the login screen started next already
                        // sees these values.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("VEHICLE_IDTest","");
                        editor.putString("UserSetting","0");

                        editor.commit();
                        Intent intent = new Intent(getActivity(), LoginMain.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task
                        // before the login screen starts, so back navigation cannot return to the
                        // menu.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Resets the static flags in Parameter that other Bluetooth code reads. It
                        // then empties the stored "address" and "chezhu" values before the service
                        // connection is dropped.
                        Parameter.isInitiativeNotConnected = true;
                        Parameter.isAutoConnected = false;
                        Parameter.isClickConnect = false;
                        Parameter.isBackgroundRun = true;
                        Parameter.isAutoConnected = false;
                        Parameter.isConnected = false;
                        Parameter.savaToSharedStr(getActivity(), "address", "");
                        SharePerferenceUtils.getIns().putString("chezhu","");
                        MyApp.getmBluetoothService().disconnect();
                        // The host activity is finished last because the calls above still use
                        // getActivity() and need its context.
                        getActivity().finish();
                    } else {
                        // One specific server message is replaced by a reworded text that differs
                        // from it by one character. Any other failure message is shown as
                        // received.
                        if (jsonObject.getString("message").equals("改用户不是车主，不具有取消绑定权限")) {
                            ToastUtils.showToast(getActivity(), "该用户不是车主，不具有取消绑定权限");
                        } else {
                            ToastUtils.showToast(getActivity(), jsonObject.getString("message"));
                        }

                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the user gets no feedback in that
                    // case.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Runs on network or HTTP errors. Nothing stored has been changed at this point,
                // so the user can retry from the menu.
                Toast.makeText(getActivity(), "操作失败，请检查网络后重试。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second confirmation dialog. Only its confirm button calls geteditNick(); its cancel button
     * closes it without sending any request.
     */
    void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("此车与该车所有用户的绑定关系将被解除，请再次确认。");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        geteditNick();
                    }

                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }
}
