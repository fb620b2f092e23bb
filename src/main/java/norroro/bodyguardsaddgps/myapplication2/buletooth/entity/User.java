/*
 * Serializable account record that combines login credentials, purchase and dealer details, GPS
 * device settings, service flags and a Bluetooth MAC, all as plain fields behind getters and
 * setters. The EXTRA_ constants are key strings for callers, and nothing in this class reads them.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing the value makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 5924808884775310185L;

	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_PASSWORD = "password";
	public static final String EXTRA_USER_ID = "user_id";

	/**
	 * user_id is the only numeric field and defaults to 0; every other field is a String that
	 * stays null until it is set.
	 */
	private int user_id;
	private String mobile;
	/**
	 * Not transient, so the password is included whenever the object is serialized.
	 */
	private String password;

	private String sign_key;// 用户登录凭证
	private String framenum;
	private String buy_date;
	private String buy_area;
	private String buy_address;
	private String dealer;

	private String imei;// gps机的imei
	private String gps_password;// gps机的密码

	/**
	 * Both service flags are kept as text rather than boolean, so callers decide how to read the
	 * value.
	 */
	private String isBat;//是否开通电池检测服务
	private String isShake;//是否开通智能防盗服务

	private String title;


	public String getDealer() {
		return dealer;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	/**
	 * Colour, style, specs, a phone number and the BLE MAC address are passed through unchanged by
	 * their accessors.
	 */
	private String color;
	private String style;
	private String specs;
	private String tel_no;
	private String ble_mac;


	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSign_key() {
		return sign_key;
	}

	public void setSign_key(String sign_key) {
		this.sign_key = sign_key;
	}

	public String getFramenum() {
		return framenum;
	}

	public void setFramenum(String framenum) {
		this.framenum = framenum;
	}

	public String getBuy_date() {
		return buy_date;
	}

	public void setBuy_date(String buy_date) {
		this.buy_date = buy_date;
	}

	public String getBuy_area() {
		return buy_area;
	}

	public void setBuy_area(String buy_area) {
		this.buy_area = buy_area;
	}

	public String getBuy_address() {
		return buy_address;
	}

	public void setBuy_address(String buy_address) {
		this.buy_address = buy_address;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getGps_password() {
		return gps_password;
	}

	public void setGps_password(String gps_password) {
		this.gps_password = gps_password;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getSpecs() {
		return specs;
	}

	public void setSpecs(String specs) {
		this.specs = specs;
	}

	public String getTel_no() {
		return tel_no;
	}

	public void setTel_no(String tel_no) {
		this.tel_no = tel_no;
	}

	public String getBle_mac() {
		return ble_mac;
	}

	public void setBle_mac(String ble_mac) {
		this.ble_mac = ble_mac;
	}

	public String getIsShake() {
		return isShake;
	}

	public void setIsShake(String isShake) {
		this.isShake = isShake;
	}

	public String getIsBat() {
		return isBat;
	}

	public void setIsBat(String isBat) {
		this.isBat = isBat;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
