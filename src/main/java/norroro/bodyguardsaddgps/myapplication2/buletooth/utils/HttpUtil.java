/*
 * Lists the server's endpoint URLs, each built by appending a path to one base address taken from
 * the ble.url system property or its built-in default. The fields are static but not final, and
 * every derived URL is concatenated once when the class loads, so reassigning url afterwards
 * leaves every endpoint pointing at the old base.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

public class HttpUtil {
	public static String url = System.getProperty("ble.url", "http://203.0.113.10:9091/service");// 基地址
	/**
	 * These use the same paths as WEB_GET_CARBRAND and WEB_GET_MODEL in CommonConfig, but under
	 * this class's base address.
	 */
	public static String url_getCarBrand = url + "/appFirm/listBrand";
	public static String url_getCarModel = url + "/appFirm/selectBrand";// 根据品牌获取对应的车型
	public static String url_saveInfo = url + "/appFirm/saveInfo";// 发送通路、脉冲报警
	public static String url_login = url + "/appMember/saveMember"; // 提交用户信息请求
	public static String url_getPushList = url + "/appJPush/getlist";// 获取推送列表
	public static String url_delOnePush = url + "/appJPush/delOne";// 删除指定ID推送请求
	public static String url_delAllPush = url + "/appJPush/delAll";// 删除推送请求
	public static String url_updState = url + "/appJPush/updSta";// 更改推送状态请求
	public static String url_saveBreak = url + "/appBreak/saveBreak";// 提交报故信息
	public static String ur_saveImageAndroid = url + "/appGetImage/saveImageAndroid";// 提交车标修改信息
	public static String url_getLogo = url + "/appMember/getLogo";// 获取车辆品牌和型号和图片的地址
	public static String url_checkVe = url + "/appFirm/checkVe";// 获取车辆信息
	public static String url_getContact = url + "/appMember/getContact";// 获取紧急联系人
	public static String url_saveSetting = url + "/appSetting/saveSetting";// 保存或者更新设置消息
	public static String url_getSetting = url + "/appSetting/getSetting";// 获取用户设置信息
	public static String url_faultRecord = url + "/appBreakup/save";//故障查询
	public static String url_voltage = url + "/appMember/getVol";// 获取故障信息，电压
	/**
	 * Points at a static JSP page under the base address rather than at an app controller path.
	 */
	public static String ure_Instructions = url + "/static/news/explain.jsp";// 使用提示
	public static String url_Disconnect = url + "/appBreakConnect/saveBreakConnect";// 推断断路报警
	public static String url_saveFreeStetting = url + "/appFreeSetting/saveFreeStetting";//免费设置
	
	/**
	 * This endpoint already carries a query string, so further parameters must be appended with &
	 * rather than ?.
	 */
	public static String url_getVersion = url
			+ "/appFirm/getVersion?PRODUCT_TYPE=0&FACTORY_ID=YOUR_FACTORY_ID";// 获取版本信息

	
	public static String url_deletInfo = url + "/appFirm/deletInfo";// 根据udid删除用户车记录
	public static String url_judegSetting = url + "/appSetting/judegSetting";// 判断当前设置是否保存
	
	
	
	public static String url_branch = url + "/appMaster/branch";// 主控制查询
	public static String url_judge = url + "/appMaster/judge";// 查询手机号是否已被锁车
	public static String url_list = url + "/appMaster/list";// 获取可锁车
	public static String url_pull = url + "/appMaster/pull";// 解锁主控
	public static String url_editNick = url + "/appMaster/editNick";// 主控编辑备注昵称
	/**
	 * Points at the appMaster push path even though it is named url_delete.
	 */
	public static String url_delete = url + "/appMaster/push";// 删除主控
	public static String url_yield = url + "/appMaster/yield";// 后台热更生效
	public static String url_cancel = url + "/appCancel/cancel";// 注销用户
	public static String url_getVehicle = url + "/appVehicle/getVehicle";// 获取车型图片
	public static String url_editVehicle = url + "/appVehicle/editVehicle";// 编辑车型
	/**
	 * url_sendsms and url_checksms share the appSendSMS controller but differ in the case of the
	 * action name (sendSMS and CheckSMS), so keep the exact case, since URL paths are
	 * case-sensitive.
	 */
	public static String url_sendsms = url + "/appSendSMS/sendSMS";// 发送短信
	public static String url_checksms = url + "/appSendSMS/CheckSMS";// 检测是否可获取验证码 
	public static String url_editsetting = url + "/appSetting/editSetting";// 更新设置 
	public static String url_jPushjudge = url + "/appJPush/judge";// 查询当前是否存在推送消息
	public static String url_save = url + "/appInstruct/save";// 提交车辆检测信息
	public static String url_Locationsave = url + "/appLocation/save";// 提交GPS定位信息
	
	
	public static String url_getColor = url + "/appColor/getColor";// 获取颜色
	public static String url_appSaveError = url + "/appError/appSaveError";// 报故修改
	public static String url_saveBreak2 = url + "/appBreak/saveBreak2";// 提交报故信息
	
	
}
