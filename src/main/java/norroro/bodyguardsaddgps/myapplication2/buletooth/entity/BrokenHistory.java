/*
 * Plain data holder filled through its setters. The two style fields have getters only.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

/**
 * One row of BrokenHistoryDB: the fault text and the time it was recorded.
 */
public class BrokenHistory {
    private String mContent;
    private String mDate;
    private String style;
    private String tipStyle;

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getStyle() {
        return style;
    }

    public String getTipStyle() {
        return tipStyle;
    }
}
