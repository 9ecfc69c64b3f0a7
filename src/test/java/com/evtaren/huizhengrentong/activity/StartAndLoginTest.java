/*
 * Checks the launcher entry and the login form's local checks without needing any server; both
 * tests point the server property at an address where no request is expected to succeed. The
 * splash test steps the main looper by hand to pin when LoginActivity starts. The form test
 * confirms that each bad input is rejected before a progress dialog is ever created.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private LoginActivity openLogin() {
        System.setProperty("huiren.server", "http://127.0.0.1:9");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void launcherShowsSplashThenLogin() {
        System.setProperty("huiren.server", "http://127.0.0.1:9");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartUpActivity.class.getName(), launcher.getComponent().getClassName());
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get();
        // Nothing has started at 1900 ms, but after another 200 ms (2100 in all) LoginActivity
        // has, so the splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTestSupport.next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nextChecksNameAndCardBeforeAnyRequest() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_bt_next).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        login.nameEdit.setText("zhang");
        // The name field drops Latin letters, so setting "zhang" leaves it empty.
        assertEquals("", login.nameEdit.getText().toString());
        login.nameEdit.setText("张三");
        login.findViewById(R.id.login_bt_next).performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());

        // Three bad cards: an 18-character number whose last character differs from the valid one
        // used elsewhere, one with 17 characters and one with 19, all expecting the same toast.
        for (String card : new String[]{"110105195001010013", "11010519500101001", "1101051950010100121"}) {
            // Clearing toasts first ensures the assertion sees this card's toast and not one left
            // by the previous try.
            ShadowToast.reset();
            login.cardEdit.setText(card);
            login.findViewById(R.id.login_bt_next).performClick();
            assertEquals(card, "身份证号填写错误", ShadowToast.getTextOfLatestToast());
        }
        assertNull(login.progressDialog);
    }
}
