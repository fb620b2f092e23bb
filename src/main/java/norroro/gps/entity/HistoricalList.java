/*
 * HistoricalList is one point of a stored track. It holds an id, a time, latitude and longitude,
 * and state codes for vibration, arming, and internal and external power. Every value is a string
 * with a plain getter and setter. Nothing converts or checks the values, so callers must parse
 * coordinates themselves and compare state codes as text such as "0", "1" or "2".
 */
package norroro.gps.entity;

public class HistoricalList {
    private String TIME_NODE_ID;
    private String time;// 历史轨迹时间
    /**
     * The coordinates stay as text here; turning them into numbers for a map point is left to the
     * caller.
     */
    private String latitude;//历史轨迹纬度
    private String longitude;// 历史轨迹经度
    private String sportState;// 0:没有震动信息；1：有震动信息
    /**
     * "1" and "2" both differ from "0", so a check for "armed" must test the exact code rather
     * than just non-zero.
     */
    private String fortifiState;//'设防状态0:未设防：1：正在设防；2：已经设防
    private String electricState;// 内置电源状态:0:正常；1:欠压；2:断电
    private String exElectricState;// 外置电源状态:0:正常；1:欠压；2:断电

    public String getTIME_NODE_ID() {
        return TIME_NODE_ID;
    }

    public void setTIME_NODE_ID(String TIME_NODE_ID) {
        this.TIME_NODE_ID = TIME_NODE_ID;
    }

    public String getExElectricState() {
        return exElectricState;
    }

    public void setExElectricState(String exElectricState) {
        this.exElectricState = exElectricState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSportState() {
        return sportState;
    }

    public void setSportState(String sportState) {
        this.sportState = sportState;
    }

    public String getFortifiState() {
        return fortifiState;
    }

    public void setFortifiState(String fortifiState) {
        this.fortifiState = fortifiState;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getElectricState() {
        return electricState;
    }

    public void setElectricState(String electricState) {
        this.electricState = electricState;
    }


}
