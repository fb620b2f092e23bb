/*
 * WXMessage holds one pushed message: member id, time added, title, status, content, URL, a
 * push-list id and a push-message id. Every field is a string with a plain getter and setter and
 * no validation. The two id fields are independent of each other: setting one leaves the other as
 * it was, which is null by default.
 */
package norroro.gps.entity;

public class WXMessage {
	private String MEMBER_ID;
	private String ADD_TIME;
	private String TITLE;
	private String STATUS;
	private String CONTENT;
	private String URL;
	/**
	 * PUSHLIST_ID and PUSHMESSAGE_ID are separate values, so code that needs both must set and
	 * read each one.
	 */
	private String PUSHLIST_ID;
	private String PUSHMESSAGE_ID;
	
	
	public String getPUSHLIST_ID() {
		return PUSHLIST_ID;
	}
	public void setPUSHLIST_ID(String pUSHLIST_ID) {
		PUSHLIST_ID = pUSHLIST_ID;
	}
	public String getPUSHMESSAGE_ID() {
		return PUSHMESSAGE_ID;
	}
	public void setPUSHMESSAGE_ID(String pUSHMESSAGE_ID) {
		PUSHMESSAGE_ID = pUSHMESSAGE_ID;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getADD_TIME() {
		return ADD_TIME;
	}
	public void setADD_TIME(String aDD_TIME) {
		ADD_TIME = aDD_TIME;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getMEMBER_ID() {
		return MEMBER_ID;
	}
	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	
}
