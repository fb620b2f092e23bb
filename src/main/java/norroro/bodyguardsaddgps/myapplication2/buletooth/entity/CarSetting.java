/*
 * Holds vehicle details as Strings, filled either entirely blank, from a single brand value, or
 * with one field chosen by a type keyword. Which constructor is used decides which fields start as
 * null, so code reading the getters must know how the object was built.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

public class CarSetting {

	private String BRAND_ID;
	private String BRAND_NAME;
	private String MODEL_NAME;
	private String FRAME;
	private String DEALER;
	private String DEALER_PHONE;
	private String BUY_ADDRESS;
	private String COLOR;
	private String MODEL_ID;
	private String COLOR_ID;
	private String BUY_TIME;
	private String TIRE_SIZE;
	/**
	 * Voltage, battery, motor power and top speed are kept as text, so callers do any numeric
	 * handling.
	 */
	private String VOLTAGE;
	private String BATTERY;
	private String MOTOR_POWER;
	private String MAX_SPEED;




	/**
	 * Copies the one argument into brand name, model name and colour; every other field, including
	 * all the IDs, stays null.
	 */
	public CarSetting(String brand){

		BRAND_NAME = brand;
		MODEL_NAME = brand;
		COLOR = brand;
	}

	/**
	 * Sets exactly one field, chosen by an exact, case-sensitive match: for example, type
	 * "battery" with value "48" sets only BATTERY to "48". A type that matches none of the four
	 * keywords leaves every field null, and a null type throws NullPointerException at equals.
	 */
	public CarSetting(String type, String value){

		if (type.equals("color")) {
			setCOLOR(value);
		} else if (type.equals("battery")) {
			setBATTERY(value);
		} else if (type.equals("power")) {
			setMOTOR_POWER(value);
		} else if (type.equals("speed")) {
			setMAX_SPEED(value);
		}

	}

	/**
	 * Sets fifteen of the sixteen fields to empty strings so that their getters return "" rather
	 * than null; COLOR_ID is not assigned here and stays null until setCOLOR_ID is called.
	 */
	public CarSetting(){

		BRAND_NAME = "";
		BRAND_ID = "";
		MODEL_NAME = "";
		MODEL_ID = "";
		FRAME = "";
		VOLTAGE = "";
		TIRE_SIZE = "";
		BUY_TIME = "";
		COLOR = "";
		BUY_ADDRESS = "";
		DEALER = "";
		DEALER_PHONE = "";
		BATTERY = "";
		MOTOR_POWER = "";
		MAX_SPEED = "";
	}

	public String getCOLOR_ID() {
		return COLOR_ID;
	}

	public void setCOLOR_ID(String COLOR_ID) {
		this.COLOR_ID = COLOR_ID;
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

	public String getFRAME() {
		return FRAME;
	}

	public void setFRAME(String FRAME) {
		this.FRAME = FRAME;
	}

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
