/*
 * Holds an order's trade number, subject, close time and invoice amount as Strings, each with a
 * getter and setter and null until set.
 */
package norroro.com.gps.entity;

public class Orderdetail {

    private String TRADE_NO;

    public String getTRADE_NO() {
        return TRADE_NO;
    }

    public void setTRADE_NO(String TRADE_NO) {
        this.TRADE_NO = TRADE_NO;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getGMT_CLOSE() {
        return GMT_CLOSE;
    }

    public void setGMT_CLOSE(String GMT_CLOSE) {
        this.GMT_CLOSE = GMT_CLOSE;
    }

    public String getINVOICE_AMOUNT() {
        return INVOICE_AMOUNT;
    }

    public void setINVOICE_AMOUNT(String INVOICE_AMOUNT) {
        this.INVOICE_AMOUNT = INVOICE_AMOUNT;
    }

    private String SUBJECT;
    private String GMT_CLOSE;
    /**
     * The amount is text, so arithmetic on it needs parsing first.
     */
    private String INVOICE_AMOUNT;
}
