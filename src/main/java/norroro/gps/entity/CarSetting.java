/*
 * CarSetting holds a vehicle's settings as strings, with one getter and setter per field. Its
 * three constructors fill it differently: the no-argument one sets every field except COLOR_ID to
 * an empty string; the one-string constructor copies its text into brand name, model name and
 * colour; the two-string one sets a single field chosen by a key. Fields a constructor does not
 * touch stay null, so readers must expect null from them.
 */
package norroro.gps.entity;

/**
 * 车辆设置
 */
public class CarSetting {

    private String BRAND_NAME;// 车品牌
    private String BRAND_ID;
    private String MODEL_NAME;// 车型 /车辆名称
    private String MODEL_ID;
    private String FRAME;//车载台
    private String VOLTAGE;// 系统类型
    private String TIRE_SIZE;//车轮尺寸


    private String BUY_TIME;// 购车时间
    private String COLOR;// 车颜色
    /**
     * No constructor assigns COLOR_ID, so it is null until setCOLOR_ID is called.
     */
    private String COLOR_ID;

    private String BUY_ADDRESS;// 购买地点
    private String DEALER;// 销售商
    private String DEALER_PHONE;//联系电话
    private String BATTERY;// 电池容量、
    private String MOTOR_POWER;// 马达功率
    private String MAX_SPEED;// 最大速度

    public String getCOLOR_ID() {
        return COLOR_ID;
    }

    public void setCOLOR_ID(String COLOR_ID) {
        this.COLOR_ID = COLOR_ID;
    }

    /**
     * One value lands in three fields: new CarSetting("x") gives brand, model and colour "x", and
     * every other field, including both ids, stays null.
     */
    public CarSetting(String name) {
        this.BRAND_NAME = name;
        this.MODEL_NAME = name;
        this.COLOR = name;
    }

    /**
     * Keys match exactly and case-sensitively: ("battery", "60") sets only BATTERY to "60". An
     * unknown key, such as "Color", sets nothing and leaves every field null. A null item throws
     * NullPointerException from equals.
     */
    public CarSetting(String item, String value) {
        if (item.equals("color")) {
            this.setCOLOR(value);
        } else if (item.equals("battery")) {
            this.setBATTERY(value);
        } else if (item.equals("power")) {
            this.setMOTOR_POWER(value);
        } else if (item.equals("speed")) {
            this.setMAX_SPEED(value);
        }
    }

    /**
     * Every field except COLOR_ID starts as an empty string, so these getters return non-null text
     * until a setter stores null.
     */
    public CarSetting() {
        //品牌 型号 车架号 电压 轮胎 购车时间 车颜色 购买地点 销售商 联系电话
        // 电池容量 马达功率 最大速度 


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
