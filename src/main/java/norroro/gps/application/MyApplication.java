/*
 * Despite its package, MyApplication is an Activity (it extends BaseActivity) that keeps app-wide
 * state in public static fields: playback and display flags, the track point list, the devices
 * picked for recharge, and the login identifiers. onCreate stores the running instance, reloads
 * memberId and imei from shared preferences and starts JPush in debug mode. Other code reads and
 * writes these statics directly. Values therefore last only as long as the process, and each
 * reader sees whatever the last writer left.
 */
package norroro.gps.application;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import norroro.gps.activity.BaseActivity;
import norroro.gps.utils.SharePerferenceUtils;

public class MyApplication extends BaseActivity {

    public static boolean mbolPowerfailure = true,

            mHistoryStart = true,//播放历史轨迹
            mstate = true,//第一次接受开机状态
            mBolstart, // 是否设防
            mFastforward = true,//快进 慢进状态 tru 正1倍速  false  2倍速
            chezhu, // 是否是车主身份 true 车主；false 队友
            automaticProtect;   // 自动设防

    //为true时不显示，false 显示 ：
    public static boolean BOOT = true, SEAT = true, POWER = true, LOCATION = true,
            TRAIL = true, PROTECT = true, MUTE = true;


    public static double Alldistance;// 全局轨迹总里程。
    public static boolean number = true, Rewind = true, Rewindtwo = true;//ture为一倍
    public static boolean mgprsConnect = true;// gprs是否已经连接
    public static boolean Mapfinish = true;//地图是否加载
    public static MyApplication instance;
    public static String memberId;//memberId
    public static String imei;//imei
    /**
     * final fixes only the reference; the ArrayList's contents can still be added to or cleared by
     * any code that reaches this static.
     */
    public static final List<LatLng> list = new ArrayList<LatLng>();//存储轨迹
    public static boolean newslist = true;//判断推送消息
    public static final String ACTION = "com.czz.test.SENDBROADCAST";
    public static boolean ToUpdate = true;//判断是否进入更新界面
    public static List<String> rechargeimei = new ArrayList<String>();//预充值 所选的车的imei
    public static List<String> rechargename = new ArrayList<String>();//预充值 所选的车的nam
    public static String sessionId;

    /**
     * Returns whatever onCreate last stored, which is null before the first onCreate; synchronized
     * guards only this read, not the plain write in onCreate.
     */
    public static synchronized MyApplication getInstance() {

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, so getInstance yields this object only once it has been
        // created; a later instance overwrites the reference.
        instance = this;

        // Both lookups default to an empty string rather than null when no value was saved.
        memberId = SharePerferenceUtils.getIns().getString("memberId", "");
        imei = SharePerferenceUtils.getIns().getString("imei", "");
        // JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


    }
}
