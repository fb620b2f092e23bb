/*
 * Builds a side-menu panel whose rows open other screens and whose two account actions call the
 * server. onCreateView inflates the layout and registers the fragment as the click listener for
 * every row, so onClick routes each tap by view id. Logout confirms once, then posts the member id
 * to url_editSession. Unbind confirms once or twice depending on MyApplication.chezhu, then posts
 * member id, IMEI and session id to url_unbund. On a "1" result both requests open LoginMain in a
 * fresh task and blank the stored memberId, sessionId and imei; other results and network errors
 * end in a toast.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that is also the OnClickListener for all of its own rows, so one onClick method
 * serves every button in the menu.
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener {
     private RelativeLayout Setting;
     private RelativeLayout mFailureReporting;
     private RelativeLayout mRelativecarset;
     private RelativeLayout mContactrelative;
     /**
      * Row views kept as fields only so that a listener can be attached in onCreateView; onClick
      * identifies rows by id, not by these references.
      */
     private RelativeLayout contactus,recharge,relative_security,inquriy_relative,Rroblem_relative,My_insurance_relative;
     Button cannelConnect;
     TextView unbund;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the root layout's own layout_ attributes are not
        // applied against the container.
        View view = inflater.inflate(R.layout.activity_gps_information, null);
        Setting = (RelativeLayout) view.findViewById(R.id.setting);
        // Each row registered here must have a matching case in onClick, or taps on it do nothing.
        Setting.setOnClickListener(this);
        view.findViewById(R.id.gps_setting).setOnClickListener(this);
        view.findViewById(R.id.ble_setting).setOnClickListener(this);
        view.findViewById(R.id.change_device).setOnClickListener(this);
        mFailureReporting = (RelativeLayout) view.findViewById(R.id.failure_reporting);
        mFailureReporting.setOnClickListener(this);
        mRelativecarset = (RelativeLayout) view.findViewById(R.id.relativecarset);
        mRelativecarset.setOnClickListener(this);
        mContactrelative = (RelativeLayout) view.findViewById(R.id.contactrelative);
        mContactrelative.setOnClickListener(this);
        contactus = (RelativeLayout) view.findViewById(R.id.contactus);
        contactus.setOnClickListener(this);
        recharge = (RelativeLayout) view.findViewById(R.id.recharge);
        recharge.setOnClickListener(this);
        relative_security = (RelativeLayout) view.findViewById(R.id.relative_security);
        relative_security.setOnClickListener(this);
        inquriy_relative = (RelativeLayout)view.findViewById(R.id.inquriy_relative);
        inquriy_relative.setOnClickListener(this);
        My_insurance_relative = (RelativeLayout)view.findViewById(R.id.My_insurance_relative);
        My_insurance_relative.setOnClickListener(this);
        Rroblem_relative = (RelativeLayout)view.findViewById(R.id.problem_relative);
        Rroblem_relative.setOnClickListener(this);
        cannelConnect = (Button)view.findViewById(R.id.cannelConnect);
        cannelConnect.setOnClickListener(this);
        unbund = (TextView)view.findViewById(R.id.unbund);
        unbund.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id with no case falls out of the switch silently.
        // Most cases just start another activity with no extras.
        switch (v.getId()){
            case R.id.setting:
                Intent intent = new Intent(getActivity(), SettingGpsBleActiviy.class);
                startActivity(intent);

                break;
            case R.id.gps_setting:
                startActivity(new Intent(getActivity(), AntitheftActivity.class));
                break;
            case R.id.ble_setting:
                startActivity(new Intent(getActivity(), IntelligenceSettingActivity.class));
                break;
            case R.id.change_device:
                startActivity(new Intent(getActivity(), QueryCarImeiActivity.class));
                break;
            case R.id.relative_security:
                Intent intent_security = new Intent(getActivity(), SecuritySettingActivity.class);
                startActivity(intent_security);
                break;

            case R.id.failure_reporting:
              Intent i = new Intent(getActivity(), CarListActivity.class);
                startActivity(i);
                break;
            case R.id.My_insurance_relative:
                Intent my_insurance = new Intent(getActivity(), MyInsuranceActivity.class);
                startActivity(my_insurance);
                break;
            case R.id.recharge:
               Intent j = new Intent(getActivity(), RechargeActivity.class);
                startActivity(j);

                break;

            case R.id.inquriy_relative:
                Intent inqy = new Intent(getActivity(), InquiryActivity.class);
                startActivity(inqy);
                break;
            case R.id.relativecarset:
                Intent k = new Intent(getActivity(), ContactsActivity.class);
                startActivity(k);
                break;
            case R.id.cannelConnect:
                // Logout asks for confirmation first; only the positive button calls
                // getAddContacts, and the empty negative listener just lets the dialog close.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("是否退出");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getAddContacts();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;

            case R.id.unbund:
                // Owners (chezhu true) get a stronger warning that all drivers' bindings will be
                // cleared, and must confirm twice: this dialog leads to Dialog(), which asks
                // again. Other members confirm once and go straight to getAddContactsUN.
                if (MyApplication.chezhu) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("温馨提示");
                    builder1.setMessage("此操作将清除此车与所有用车人的绑定关系，请谨慎操作!建议你先在用车人列表界面将车子权限转让给其他用车人。");
                    builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Dialog();

                        }
                    });
                    builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder1.show();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("温馨提示");
                    builder1.setMessage("此操作将清除此车与您的绑定关系，请确认。");
                    builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAddContactsUN();
                        }
                    });
                    builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder1.show();
                }

                break;

            case R.id.contactrelative:
                Intent helpactivity = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpactivity);
                break;

            case R.id.problem_relative:
                Intent feedbackactivity = new Intent(getActivity(), ProblemfeedbackActivity.class);
                startActivity(feedbackactivity);

                break;

            case R.id.contactus:
                Intent aboutactivity = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutactivity);
                break;
        }
    }
      /**
       * Second confirmation in the owner's unbind path; only its positive button sends the unbind
       * request.
       */
      void Dialog() {
          AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
          builder1.setTitle("温馨提示");
          builder1.setMessage("此车将与所有用车人绑定关系将被解除，请再次确认。");
          builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                  getAddContactsUN();

              }
          });
          builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
          });
          builder1.show();
      }

    /**
     * Reads member id, IMEI and session id from the static MyApplication fields at the moment the
     * request is built, so they reflect the current login.
     */
    private RequestParams ContactsUN() {
        RequestParams parames = new RequestParams();
        parames.put("MEMBER_ID", MyApplication.memberId);
        parames.put("IMEI", MyApplication.imei);
        parames.put("SESSION_ID", MyApplication.sessionId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return parames;
    }

    /**
     * Posts the unbind request. On a "1" result it restarts at LoginMain and clears the stored
     * login values; any other result shows the server's message.
     */
    private void getAddContactsUN() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_unbund, ContactsUN(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                JSONObject jo = null;
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    // 将String的json对象转化为json对象

                    jo = new JSONObject(s);
                    String result = jo.getString("result");
                    // A reply without a "result" or "message" key throws JSONException in
                    // getString, which is only printed, so the user then sees no toast.
                    if (result.equals("1")) {
                        Intent intent = new Intent(getActivity(), LoginMain.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so
                        // LoginMain becomes the only activity and Back cannot return to this
                        // screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Overwrites the three stored login values with empty strings, not
                        // removing the keys.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(getActivity(),jo.getString("message"));

                    } else {
                        ToastUtil.show(getActivity(), jo.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getActivity(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });


    }




    /**
     * Logout needs only the member id, unlike unbind, which also sends IMEI and session id.
     */
    private RequestParams Contacts() {
        RequestParams parames = new RequestParams();
        parames.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return parames;
    }

    /**
     * Posts the logout request to url_editSession. The flow matches getAddContactsUN, but it also
     * finishes the host activity and shows fixed success or failure text instead of the server's
     * message.
     */
    private void getAddContacts() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, Contacts(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                JSONObject jo = null;
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    // 将String的json对象转化为json对象

                    jo = new JSONObject(s);
                    String result = jo.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(getActivity(), LoginMain.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Finishes the host activity as well as clearing the task, which ends this
                        // screen right away.
                        getActivity().finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(getActivity(), "退出成功");
                    } else {
                        ToastUtil.show(getActivity(), "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getActivity(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });


    }


}
