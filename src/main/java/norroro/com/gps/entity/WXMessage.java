/*
 * Holds one pushed message: status, title, member id, URL, time added, content and two ids. All
 * are Strings with getters and setters, and are null until set.
 */
package norroro.com.gps.entity;

public class WXMessage {
    /**
     * STATUS is text, so checks against it need equals rather than ==.
     */
    private String STATUS;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getADD_TIME() {
        return ADD_TIME;
    }

    public void setADD_TIME(String ADD_TIME) {
        this.ADD_TIME = ADD_TIME;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getPUSHMESSAGE_ID() {
        return PUSHMESSAGE_ID;
    }

    public void setPUSHMESSAGE_ID(String PUSHMESSAGE_ID) {
        this.PUSHMESSAGE_ID = PUSHMESSAGE_ID;
    }

    /**
     * PUSHMESSAGE_ID and PUSHLIST_ID are separate fields, so setting one does not touch the other.
     */
    private String PUSHMESSAGE_ID;

    public String getPUSHLIST_ID() {
        return PUSHLIST_ID;
    }

    public void setPUSHLIST_ID(String PUSHLIST_ID) {
        this.PUSHLIST_ID = PUSHLIST_ID;
    }

    private String PUSHLIST_ID;
    private String TITLE;
    private String MEMBER_ID;
    private String URL;
    private String CONTENT;
    /**
     * ADD_TIME is kept as given, and no date parsing or formatting happens in this class.
     */
    private String ADD_TIME;
}
