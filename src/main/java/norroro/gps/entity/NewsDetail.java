/*
 * NewsDetail carries one alarm message as strings: device IMEI, coordinates, location, subtitle,
 * display state, alarm time and id, image URL, type code, title, member id and a time. Some fields
 * are declared after the accessors that use them. Java resolves fields at class level, so that
 * order has no effect. Nothing is parsed or validated, so the type code is compared as text.
 */
package norroro.gps.entity;

/**
 * 报警信息
 */
public class NewsDetail {

    private String IMEI;// 设备IMEI
    /**
     * LAN and LON are kept as text, so any numeric use needs parsing by the caller.
     */
    private String LAN;// 纬度
    private String LON;// 经度
    private String LOCATION;
    private String SUBTITLE;
    private String SHOW_STATE;
    /**
     * WARNING_TIME and TIME are separate fields; setting one leaves the other unchanged.
     */
    private String WARNING_TIME;// 报警时间
    private String WARNING_ID;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getWARNING_ID() {
        return WARNING_ID;
    }

    public void setWARNING_ID(String WARNING_ID) {
        this.WARNING_ID = WARNING_ID;
    }

    public String getWARNING_TIME() {
        return WARNING_TIME;
    }

    public void setWARNING_TIME(String WARNING_TIME) {
        this.WARNING_TIME = WARNING_TIME;
    }

    public String getLON() {
        return LON;
    }

    public void setLON(String LON) {
        this.LON = LON;
    }

    public String getSHOW_STATE() {
        return SHOW_STATE;
    }

    public void setSHOW_STATE(String SHOW_STATE) {
        this.SHOW_STATE = SHOW_STATE;
    }

    public String getSUBTITLE() {
        return SUBTITLE;
    }

    public void setSUBTITLE(String SUBTITLE) {
        this.SUBTITLE = SUBTITLE;
    }

    public String getLAN() {
        return LAN;
    }

    public void setLAN(String LAN) {
        this.LAN = LAN;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    private String URL;// 图片链接地址
    /**
     * TYPE is a string, so "3" must be matched as text, and a value outside the listed 1 to 5 is
     * stored unchanged.
     */
    private String TYPE;// 信息类型：1.开关机 2.上电断电 3.设防撤防 4.临时设防 5.普通设防
    private String TITLE;// 信息标题

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public void setMEMBER_ID(String MEMBER_ID) {
        this.MEMBER_ID = MEMBER_ID;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    private String MEMBER_ID;
    private String TIME;


}
