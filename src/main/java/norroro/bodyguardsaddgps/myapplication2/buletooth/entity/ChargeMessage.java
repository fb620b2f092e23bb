/*
 * Plain holder of a title and a status. STATUS is text, so callers compare it with "0" or "1" as
 * strings.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

/**
 * An over-/under-charge notice in the message list: its title and STATUS ("0" over-charge, "1"
 * under-charge).
 */
public class ChargeMessage {
    private String TITLE;
    private String STATUS;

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
