/*
 * Orderdetail holds one order's trade number, subject, close time and invoice amount, each as a
 * string with a plain getter and setter. The amount stays text, so any arithmetic needs parsing by
 * the caller, and an unset amount is null.
 */
package norroro.gps.entity;

public class Orderdetail {
	private String TRADE_NO;
	private String SUBJECT;
	private String GMT_CLOSE;
	private String INVOICE_AMOUNT;
	public String getTRADE_NO() {
		return TRADE_NO;
	}
	public void setTRADE_NO(String tRADE_NO) {
		TRADE_NO = tRADE_NO;
	}
	public String getSUBJECT() {
		return SUBJECT;
	}
	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}
	public String getGMT_CLOSE() {
		return GMT_CLOSE;
	}
	public void setGMT_CLOSE(String gMT_CLOSE) {
		GMT_CLOSE = gMT_CLOSE;
	}
	public String getINVOICE_AMOUNT() {
		return INVOICE_AMOUNT;
	}
	public void setINVOICE_AMOUNT(String iNVOICE_AMOUNT) {
		INVOICE_AMOUNT = iNVOICE_AMOUNT;
	}
}
