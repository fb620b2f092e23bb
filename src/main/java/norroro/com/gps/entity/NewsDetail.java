/*
 * Carries one message record in thirteen String fields, among them identifiers, a location,
 * titles, a URL and two time values. Each field has a plain getter and setter. Nothing is
 * validated or converted: every field is null until set and holds exactly the text it was given.
 */
package norroro.com.gps.entity;

public class NewsDetail {

    private String IMEI;
    private String LOCATION;
    private String WARNING_ID;
    /**
     * WARNING_TIME and TIME are stored apart, and nothing here keeps them in step.
     */
    private String WARNING_TIME;
    /**
     * LON and LAN are plain text like the other fields, and no numeric parsing happens here.
     */
    private String LON;
    /**
     * SHOW_STATE and TYPE are strings, so comparing them needs equals rather than ==, which checks
     * identity.
     */
    private String SHOW_STATE;
    private String SUBTITLE;
    private String LAN;
    private String URL;
    private String TYPE;
    private String TITLE;
    private String MEMBER_ID;
    private String TIME;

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
}
