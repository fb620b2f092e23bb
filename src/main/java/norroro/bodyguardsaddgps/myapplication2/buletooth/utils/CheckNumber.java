/*
 * Static format checks. Each returns false for null rather than throwing. Only the 18-character ID
 * form is also verified arithmetically; the 15-digit form is checked for shape alone.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import java.util.regex.Pattern;

/**
 * Format checks for what users type in: mobile numbers, ID card numbers and passwords.
 */
public class CheckNumber {
    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** First-generation ID card: 15 digits. */
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    /** Second-generation ID card: 17 digits and a check character (digit or X). */
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * One weight for each of the first 17 digits; weight i multiplies charAt(i).
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: index 0 is '1' and index 2 is 'X'.
     */
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * A 15-digit number, or an 18-character one whose last character is the check character of
     * the first 17 digits (GB 11643: weighted sum mod 11).
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // The 15-digit form is accepted with no checksum.
        if (ID_15.matcher(idCard).matches()) {
            return true;
        }
        // Past this point the first 17 characters are known to be digits, so charAt(i) - '0' is
        // always 0-9.
        if (!ID_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Upper-casing lets a lower-case x match. For example, a sum of 200 gives 200 % 11 = 2, so
        // the last character must be 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    /**
     * A password is 6 to 16 characters long, counted as typed (callers pass the untrimmed text).
     */
    public static boolean isPassword(String password) {
        // length() counts UTF-16 units, so spaces count as characters.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }
}
