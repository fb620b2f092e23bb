/*
 * Plain data holder for a vehicle's settings, with sixteen String fields, each reached by a getter
 * and setter. The three constructors fill it differently: the no-argument one sets fifteen fields
 * to empty strings, the key/value one sets at most one field, and the single-name one copies the
 * name into three fields. Any field a constructor does not touch stays null until its setter is
 * called.
 */
package norroro.com.gps.entity;

public class CarSetting {
	// 品牌id
	private String BRAND_ID;
	private String COLOR;
	private String BATTERY;
	private String MOTOR_POWER;
	private String MAX_SPEED;

	/**
	 * COLOR_ID is declared below its accessors, which Java allows. No constructor sets it, so it
	 * starts null.
	 */
	public String getCOLOR_ID() {
		return COLOR_ID;
	}

	public void setCOLOR_ID(String COLOR_ID) {
		this.COLOR_ID = COLOR_ID;
	}

	// 颜色id
	private String COLOR_ID;

	private String BUY_ADDRESS;
	private String DEALER;
	private String DEALER_PHONE;

	/**
	 * Sets only the field chosen by key. For example, new CarSetting("power", "48") makes
	 * getMOTOR_POWER() return "48", while every other getter returns null.
	 */
	public CarSetting(String key,String value){
		// Matching is exact and case-sensitive, so "Color" or any unknown key sets nothing. A null
		// key throws NullPointerException at key.equals.
		if (key.equals("color")){
			setCOLOR(value);
		}else if (key.equals("battery")){
			setBATTERY(value);
		}else if (key.equals("power")){
			setMOTOR_POWER(value);

		}else if (key.equals("speed")){
			setMAX_SPEED(value);
		}
	}
	/**
	 * The same string goes to brand name, model name and colour. The other thirteen fields stay
	 * null.
	 */
	public CarSetting(String name) {

		this.BRAND_NAME = name;
		this.MODEL_NAME = name;
		this.COLOR = name;
	}

	public String getBATTERY() {
		return BATTERY;
	}

	public void setBATTERY(String BATTERY) {
		this.BATTERY = BATTERY;
	}

	public String getMOTOR_POWER() {
		return MOTOR_POWER;
	}

	public void setMOTOR_POWER(String MOTOR_POWER) {
		this.MOTOR_POWER = MOTOR_POWER;
	}

	public String getMAX_SPEED() {
		return MAX_SPEED;
	}

	public void setMAX_SPEED(String MAX_SPEED) {
		this.MAX_SPEED = MAX_SPEED;
	}

	public String getBUY_ADDRESS() {
		return BUY_ADDRESS;
	}

	public void setBUY_ADDRESS(String BUY_ADDRESS) {
		this.BUY_ADDRESS = BUY_ADDRESS;
	}

	public String getDEALER() {
		return DEALER;
	}

	public void setDEALER(String DEALER) {
		this.DEALER = DEALER;
	}

	public String getDEALER_PHONE() {
		return DEALER_PHONE;
	}

	public void setDEALER_PHONE(String DEALER_PHONE) {
		this.DEALER_PHONE = DEALER_PHONE;
	}

	public String getCOLOR() {
		return COLOR;
	}

	public void setCOLOR(String COLOR) {
		this.COLOR = COLOR;
	}

	public String getBUY_TIME() {
		return BUY_TIME;
	}

	public void setBUY_TIME(String BUY_TIME) {
		this.BUY_TIME = BUY_TIME;
	}

	/**
	 * Every field except COLOR_ID starts as an empty string, so their getters return "" rather
	 * than null.
	 */
	public CarSetting() {
		this.BRAND_NAME = "";
		this.BRAND_ID = "";
		this.MODEL_NAME = "";
		this.MODEL_ID = "";
		this.FRAME = "";
		this.VOLTAGE = "";
		this.TIRE_SIZE = "";
		this.BUY_TIME = "";
		this.COLOR = "";
		this.BUY_ADDRESS = "";
		this.DEALER = "";
		this.DEALER_PHONE = "";
		this.BATTERY = "";
		this.MOTOR_POWER = "";
		this.MAX_SPEED = "";
	}

	private String BUY_TIME;

	public String getMODEL_ID() {
		return MODEL_ID;
	}

	public void setMODEL_ID(String MODEL_ID) {
		this.MODEL_ID = MODEL_ID;
	}

	public String getMODEL_NAME() {
		return MODEL_NAME;
	}

	public void setMODEL_NAME(String MODEL_NAME) {
		this.MODEL_NAME = MODEL_NAME;
	}

	// 车型id
	private String MODEL_ID;
	// 型号名
	private String MODEL_NAME;

	public String getVOLTAGE() {
		return VOLTAGE;
	}

	public void setVOLTAGE(String VOLTAGE) {
		this.VOLTAGE = VOLTAGE;
	}

	public String getTIRE_SIZE() {
		return TIRE_SIZE;
	}

	public void setTIRE_SIZE(String TIRE_SIZE) {
		this.TIRE_SIZE = TIRE_SIZE;
	}

	private String VOLTAGE;
	private String TIRE_SIZE;
	private String BRAND_NAME;

	public String getFRAME() {
		return FRAME;
	}

	public void setFRAME(String FRAME) {
		this.FRAME = FRAME;
	}

	private String FRAME;

	public String getBRAND_NAME() {
		return BRAND_NAME;
	}

	public void setBRAND_NAME(String BRAND_NAME) {
		this.BRAND_NAME = BRAND_NAME;
	}

	public String getBRAND_ID() {
		return BRAND_ID;
	}

	public void setBRAND_ID(String BRAND_ID) {
		this.BRAND_ID = BRAND_ID;
	}
}
