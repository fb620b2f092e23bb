/*
 * A plain holder read by ContactsAdapter for each row. Both fields stay null until set.
 */
package norroro.com.gps.entity;

/**
 * One user of the car: nickname and phone.
 */
public class Contacts {
    private String NICKNAME;
    private String PHONE;

    public String getNICKNAME() {
        return NICKNAME;
    }

    public void setNICKNAME(String NICKNAME) {
        this.NICKNAME = NICKNAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }
}
