/*
 * Wraps a single text field, ALLtext, with a getter and setter.
 */
package norroro.com.gps.entity;

public class ChargeMessage {
	String ALLtext;

	public String getALLtext() {
		return ALLtext;
	}

	public void setALLtext(String ALLtext) {
		this.ALLtext = ALLtext;
	}
}
