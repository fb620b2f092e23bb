/*
 * One recorded point of a vehicle track: position, time and several state values. All are kept as
 * Strings with a getter and setter each, and are null until set.
 */
package norroro.com.gps.entity;

public class HistoricalList {
    /**
     * Longitude and latitude are text, so numeric use needs parsing first. Double.parseDouble
     * throws on null or non-numeric text.
     */
    private String longitude;
    private String exElectricState;
    private String time;



    private String fortifiState;//报警状态
    private String latitude;

    public String getTIME_NODE_ID() {
        return TIME_NODE_ID;
    }

    public void setTIME_NODE_ID(String TIME_NODE_ID) {
        this.TIME_NODE_ID = TIME_NODE_ID;
    }

    /**
     * TIME_NODE_ID is independent of time, and neither is derived from the other.
     */
    private String TIME_NODE_ID;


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

    private String sportState;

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

    /**
     * electricState and exElectricState are separate fields, so setting one leaves the other
     * unchanged.
     */
    private String electricState;

}
