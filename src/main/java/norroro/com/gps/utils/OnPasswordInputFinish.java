/*
 * A single callback; the host reads the digits from PasswordView when it is called.
 */
package norroro.com.gps.utils;

/**
 * Called by PasswordView when the last digit of the PIN has been entered.
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
