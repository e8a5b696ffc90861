/*
 * Runs on the AppTest host, which resets the token before each test. The tests check that a token
 * set on AppConfig is written to preferences and read back both ways. They also check that
 * preferences return what was saved under its own type, and the default for a key never written.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppConfigTest extends AppTest {

    @Test
    public void tokenIsSavedInPreferencesAndReadBack() {
        // setToken reports success with true; the stored value is then read back both directly and
        // through AppConfig.Token.
        assertTrue(AppConfig.getInstance().setToken("t-1"));
        assertEquals("t-1", SharedPreferencesUtil.getParam("token", ""));
        assertEquals("t-1", AppConfig.Token());
    }

    @Test
    public void preferencesKeepTheTypeTheyWereGiven() {
        SharedPreferencesUtil.setParam("play_mode", 2);
        SharedPreferencesUtil.setParamBoolean("showFloatWindow", true);
        // Each read passes a default of the type that was stored.
        assertEquals(2, SharedPreferencesUtil.getParam("play_mode", 0));
        assertEquals(true, SharedPreferencesUtil.getParam("showFloatWindow", false));
        // userPhone is not written in this test, so the empty default comes back.
        assertEquals("", SharedPreferencesUtil.getParam("userPhone", ""));
    }
}
