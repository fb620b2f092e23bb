/*
 * Holds one pushed message record as eight String fields (time, content, member, status, list and
 * message IDs, title and URL), with matching getters and setters that do no conversion or
 * validation.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

/**
 *微信消息
 */
public class WXMessage {
	/**
	 * ADD_TIME is kept as text, and any parsing into a date is left to callers.
	 */
	private String ADD_TIME;
	private String CONTENT;
	private String MEMBER_ID;
	private String STATUS;
	private String PUSHLIST_ID;
	private String PUSHMESSAGE_ID;
	private String TITLE;
	/**
	 * The URL is stored exactly as given.
	 */
	private String URL;

	public String getPUSHLIST_ID() {
		return PUSHLIST_ID;
	}

	public void setPUSHLIST_ID(String PUSHLIST_ID) {
		this.PUSHLIST_ID = PUSHLIST_ID;
	}

	public String getPUSHMESSAGE_ID() {
		return PUSHMESSAGE_ID;
	}

	public void setPUSHMESSAGE_ID(String PUSHMESSAGE_ID) {
		this.PUSHMESSAGE_ID = PUSHMESSAGE_ID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getADD_TIME() {
		return ADD_TIME;
	}

	public void setADD_TIME(String ADD_TIME) {
		this.ADD_TIME = ADD_TIME;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String MEMBER_ID) {
		this.MEMBER_ID = MEMBER_ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}
}
