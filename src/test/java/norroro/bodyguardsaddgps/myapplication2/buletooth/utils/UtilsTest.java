/*
 * Pins CheckNumber's accept and reject boundaries, with one passing example and the failing
 * examples next to it for each validator.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The input rules the login, register and password screens rest on, and the request sign digest.
 * Plain rules: the plain Application is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(CheckNumber.isMobileNO("13800138000"));
        // Rejected in turn: second digit 2 (below 3), ten digits instead of eleven, and a letter
        // in the last place.
        assertFalse(CheckNumber.isMobileNO("12800138000"));
        assertFalse(CheckNumber.isMobileNO("1380013800"));
        assertFalse(CheckNumber.isMobileNO("1380013800a"));
    }

    @Test
    public void idCardsNeedTheirCheckCharacter() {
        // An 18-character number with a lowercase x check character passes, eighteen ones fail the
        // check character, and the 15-character form passes without one.
        assertTrue(CheckNumber.isIDCard("11010519491231002x"));
        assertFalse(CheckNumber.isIDCard("111111111111111111"));
        assertTrue(CheckNumber.isIDCard("110105491231002"));
    }

    @Test
    public void passwordsAreSixToSixteenCharactersAsTyped() {
        assertFalse(CheckNumber.isPassword("abc12"));
        // The spaces count toward the length: " abc1 " is 6 characters and passes untrimmed; 16
        // characters is the top that passes, 17 fails.
        assertTrue(CheckNumber.isPassword(" abc1 "));
        assertTrue(CheckNumber.isPassword("abcdefgh12345678"));
        assertFalse(CheckNumber.isPassword("abcdefgh123456789"));
    }
}
