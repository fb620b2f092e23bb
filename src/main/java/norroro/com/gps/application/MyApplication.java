/*
 * Holds app-wide state as public static fields, so any class in the process can read and change it
 * without holding an object. On process start, onCreate records the running instance, reloads the
 * member id and IMEI through SharePerferenceUtils, and starts JPush. Every other static begins
 * from its initializer each time the process is created.
 */
package norroro.com.gps.application;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import norroro.com.gps.utils.SharePerferenceUtils;

public class MyApplication extends MultiDexApplication {
    /**
     * imei and memberId are the only fields refilled in onCreate. All other fields here go back to
     * their initial values in a new process.
     */
    public static   String imei;
    public static  String memberId;
    public static boolean mBolstart=false;
    public static boolean mbolPowerfailure=true;//断电
    public static boolean mHistoryStart=true;//历史轨迹暂停
    public static boolean mstate =true;
    public static  boolean mFastforward=true;
    //页面状态
    public static String sessionId;//cookie
    public static double Alldistance=0;//总里程
    public static final String ACTION = "com.czz.test.SENDBROADCAST";
    //APP页面
    public static boolean BOOT=true;//开机页面
    public static boolean SEAT=true;//防盗页面
    public static boolean POWER=true;//断电页面
    public static boolean LOCATION=true;//寻车定位页面
    public static boolean TRAIL=true;//轨迹播放页面
    public static boolean PROTECT=true;//电子围栏页面
    public static boolean MUTE=true;//静音模式
    public static boolean number =true;//电话列表
    public static boolean Rewind=true;//倒带事件
    public static boolean Rewindtwo=true;//倒带页面
    public static boolean mgprsConnect=true;//网络
    public static boolean Mapfinish=true;//判断是否显示地图
    //各个页面状态
    public static boolean automaticProtect;//自动停靠保护状态
    public static boolean chezhu;

    /**
     * final fixes only the reference. The ArrayList contents can still be added to or cleared from
     * any thread, with no locking.
     */
    public static final List<LatLng> list = new ArrayList<LatLng>();
    public static boolean newslist = true;// 消息推送全部列表
    //充值界面
    public static List<String> rechargeimei=new ArrayList<String>();
    public static List<String> rechargename=new ArrayList<String>();

    public static MyApplication instance;
    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        memberId=SharePerferenceUtils.getIns().getString("memberId","");
        imei=SharePerferenceUtils.getIns().getString("imei","");
        // Debug mode is switched on before init is called, and init receives this application as
        // its context.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
