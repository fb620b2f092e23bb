/*
 * Mutable holder of three strings, each with a getter and a setter. All fields start as null, and
 * nothing here checks their content.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

/**
 * A fault report kept in BrokenHistoryUploadDB while there was no network: the comma-joined
 * reason codes, the vehicle's MAC address and the time it was recorded.
 */
public class BrokenHistoryUpload {
    private String cause;
    private String address;
    private String date;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
