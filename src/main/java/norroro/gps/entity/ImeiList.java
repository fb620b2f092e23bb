/*
 * ImeiList pairs a device's IMEI with its name and a role string. The fields are public as well as
 * reachable through getters and setters, so both routes read and write the same values.
 */
package norroro.gps.entity;

public class ImeiList {

    public String ROLE;
    public String IMEI;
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
}
