/*
 * Checks ID-number rules at two levels: the form's own format check, which accepts only 15 digits,
 * or 17 digits with a final digit or X in either case, and the server's checks on checksum, birth
 * date and age. After repeated failed attempts the server refuses even a valid number, and the
 * form then shows the limit message without calling the global callback. id() builds 18-character
 * numbers for a chosen birth date with a correct check character.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.awaitDialogWith;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.submit;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.text;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ss.union.game.sdk.core.InitTestSupport;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.network.RealNameNetwork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;


@RunWith(RobolectricTestRunner.class)
public class IdNumberRulesTest {
    @Rule
    public final InitTestSupport.Server stand = new InitTestSupport.Server();

    @Test
    public void formAcceptsOnlyTheFifteenAndEighteenCharacterFormats() {
        // Fifteen digits pass, and a lowercase x is accepted as the last character.
        assertTrue(RealNameFragment.isValidIdCard("110101900307001"));
        assertTrue(RealNameFragment.isValidIdCard("11010519491231002x"));
        // X is accepted only in the last place, 17 digits are too short, and Y is never a check
        // character.
        assertFalse(RealNameFragment.isValidIdCard("1101051949123100X2"));
        assertFalse(RealNameFragment.isValidIdCard("11010119900307001"));
        assertFalse(RealNameFragment.isValidIdCard("11010119900307001Y"));
    }

    @Test
    public void serverChecksChecksumAndBirthDateAndLimitsFailedAttempts() throws Exception {
        InitTestSupport.initSdk(stand.server);
        LocalDate today = LocalDate.now();

        assertEquals("ok true true;", verify("11010519491231002x"));
        assertEquals("ok true true;", verify("110101900307001"));
        // A holder born exactly 18 years ago today counts as an adult (true); one day younger does
        // not (false).
        assertEquals("ok true true;", verify(id(today.minusYears(18))));
        assertEquals("ok true false;", verify(id(today.minusYears(18).plusDays(1))));
        // An empty number, sent with an empty name, fails with code 4 instead of 40002.
        assertEquals("fail 4;", verify(""));
        // A wrong check character, an impossible date, a future date, a bad 15-digit number and a
        // 17-digit number all fail on the server with 40002.
        assertEquals("fail 40002;", verify("110101199003070012"));
        assertEquals("fail 40002;", verify(id("1990-02-30")));
        assertEquals("fail 40002;", verify(id(today.plusDays(1))));
        assertEquals("fail 40002;", verify("110101991301001"));
        assertEquals("fail 40002;", verify("11010119900307001"));

        // the fifth failure; then even a valid number is refused, and the form says so
        RealNameTestSupport.Results global = new RealNameTestSupport.Results();
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(global);
        LGSDKDevKit.getRealNameManager().realNameAuth(null);
        awaitDialogWith("lg_rl_name_et");
        submit("赵六", "110101199003070011");
        assertTrue(InitTestSupport.idleUntil(() -> view("lg_card_error_tv").getVisibility() == View.VISIBLE
                && view("lg_rl_next").getVisibility() == View.VISIBLE));
        assertEquals("实名次数已达限制，请明日重试", text("lg_card_error_tv"));
        // The limit error goes only to the form; the global callback gets nothing, so its log
        // stays empty.
        assertEquals("", global.log.toString());
    }

    /**
     * Calls the device verification directly, without the form; an empty card also sends an empty
     * name.
     */
    private static String verify(String card) throws Exception {
        RealNameTestSupport.Results results = new RealNameTestSupport.Results();
        RealNameNetwork.verifyDeviceRealName(card, card.isEmpty() ? "" : "测试", results);
        return results.await();
    }

    /** An 18-character number of that birth date with its ISO 7064 MOD 11-2 check character. */
    private static String id(Object birth) {
        // Takes any value whose text is yyyy-MM-dd, such as a LocalDate or a string, and removes
        // the dashes: 6 + 8 + 3 = 17 characters.
        String body = "110101" + String.valueOf(birth).replace("-", "") + "003";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }
}
