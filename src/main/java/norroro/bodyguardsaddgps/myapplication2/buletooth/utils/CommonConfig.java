/*
 * Holds app-wide constants: the product key, the server status codes that replies carry in their
 * integer "status" field, and request URLs built from one base domain. Everything is resolved once
 * when the class loads, so changing the domain property later does not alter the derived URLs.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

public class CommonConfig {

	public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";    //产品key
	/**
	 * A code means something only within one endpoint's reply, because several share a number:
	 * SUCCESS and KEY_INEXISTENCE are both 1, and GET_CAPTCHA_SUCCESS and LOCATION_SUCCESS are
	 * both 2, so a check against one name also matches the other.
	 */
	public static final int SUCCESS = 1;  //成功返回状态
	public static final int FAILED = -1;   
	public static final int SIGN_ERROR = 2;  //用户标示错误
	public static final int KEY_INEXISTENCE = 1;  //key不存在
	/**
	 * LocationUtils treats a status of 0 from the breakdown upload as this code and cancels its
	 * request.
	 */
	public static final int NO_NET = 0;  //网络不可用
	public static final int TOTAL_MILLISECONDS = 30 * 1000;
	public static final int ID_INEXISTENCE = 3;   //用户id不存在
	public static final int PHONE_REGISTER = 4;   //已注册
	public static final int VERIFICATION_ERROR = 5;  //验证码错误
	public static final int VERIFICATION_OVERDUE = 6;  //验证码过期
	public static final int GET_CAPTCHA_SUCCESS = 2;  //获取验证码成功
	public static final int PHONE_NOREGISTER = 7;   //未注册
	public static final int ERROR = 8;    //错误
	public static final int PWD_ERROR = 9;    //密码错误
	public static final int VERIFICATION_GETERROR = 10;    //验证码获取错误
	public static final int LOCATION_SUCCESS = 2;   // 定位成功
	public static final int LOCATION_FAILED = 3;     // 定位失败
	public static final int ERROR_FAILED_TO_UPLOAD_IMAGE = 12;   //上传更换车标失败
	
	/**
	 * Read from the ble.api system property, falling back to the built-in default when the
	 * property is unset.
	 */
	public static final String DOMAIN_NAME = System.getProperty("ble.api", "http://api.example");    //域名，项目的请求URL
	public static final String WEB_DEFAULT_ADDRESS = DOMAIN_NAME+"/index.php";
	/**
	 * Each endpoint ends in & so callers can append further query parameters directly.
	 * LocationUtils posts to WEB_DEFAULT_LOGIN and WEB_DEFAULT_BROKEN.
	 */
	public static final String WEB_DEFAULT_LOGIN = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Login&";    //用户名密码快速访问登陆接口
	public static final String WEB_DEFAULT_REGISTER = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Register&";    //用户注册接口
	public static final String WEB_DEFAULT_CHANGEMOBILE = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=changemobile&";    //更改手机号接口
	public static final String WEB_DEFAULT_EDIT = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=edit&";    //编辑个人信息接口
	public static final String WEB_DEFAULT_SMS = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Captcha&";    //获取验证码接口
	public static final String WEB_DEFAULT_BROKEN = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Breakdowns&";    //车辆报故接口
	public static final String WEB_DEFAULT_UPDATE_PASSWORD = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Changepass&";    //修改密码接口
	public static final String WEB_DEFAULT_FINDPASSWORD = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Resetpass&";//找回密码
	public static final String WEB_BIND_IMEI = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Bindimei&";    //绑定imei
	public static final String WEB_GPS_STATE = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Gps&";    //获取gps定位状态
	public static final String WEB_GPS_MSG = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Instructions&";    //gps使用说明接口
	public static final String WEB_UPLOAD_VAS = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Electricinfo&";    //上传电压值和安防状态
	public static final String WEB_DEFAULT_UPDATE_APPVERSION = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Appversion&";    //检测更新
	public static final String WEB_DEFAULT_UPDATE_GETBREAKDOWNS = WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=GetBreakdowns&";    //车辆报故信息获取
	public static final String WEB_DEFAULT_BLUETOOTHVERSION= WEB_DEFAULT_ADDRESS+"?g=Api&m=User&a=Bluetoothversion&";    //蓝牙版本接口
	
	/**
	 * These two use a fixed host and are not derived from DOMAIN_NAME, so the ble.api property
	 * does not redirect them.
	 */
	public static final String WEB_GET_CARBRAND = "http://192.168.11.110:8080/MVNFHM/appFirm/listBrand";     //获取车品牌
	public static final String WEB_GET_MODEL = "http://192.168.11.110:8080/MVNFHM/appFirm/selectBrand";     //获取车型
}
