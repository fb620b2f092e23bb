/*
 * Holds a device's name, IMEI and role. The fields are public, so code can read or write them
 * directly as well as through the accessors, with the same effect.
 */
package norroro.com.gps.entity;

public class ImeiList {
    public String DEVICE_NAME;

    public String getDEVICE_NAME() {
        return DEVICE_NAME;
    }

    public void setDEVICE_NAME(String DEVICE_NAME) {
        this.DEVICE_NAME = DEVICE_NAME;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String ROLE) {
        this.ROLE = ROLE;
    }

    public String IMEI;
    public String ROLE;
}
