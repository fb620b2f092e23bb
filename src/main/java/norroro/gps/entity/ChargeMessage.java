/*
 * ChargeMessage wraps one string, ALLtext, read and written through its getter and setter.
 */
package norroro.gps.entity;

public class ChargeMessage {
    String ALLtext;

    public String getALLtext() {
        return ALLtext;
    }

    public void setALLtext(String ALLtext) {
        this.ALLtext = ALLtext;
    }
}
