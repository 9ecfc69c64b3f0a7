/*
 * Covers LoginActivity and what follows a login: the update offer, first-time and known users,
 * refusal and network failure, and closing all screens. A server is started before and stopped
 * after each test. login and loginToHome are public static so the other test classes can reuse
 * them to reach the home screen. login only fills the fields and taps next. loginToHome also waits
 * for the login screen to finish and returns the ExamineActivity it started.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.mode.User;
import com.evtaren.huizhengrentong.util.PreferenceHelper;

import huiren.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns right after the tap while the request is still pending, so callers must wait for its
     * effects themselves.
     */
    public static LoginActivity login(String name, String card) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.nameEdit.setText(name);
        login.cardEdit.setText(card);
        login.findViewById(R.id.login_bt_next).performClick();
        return login;
    }

    public static ExamineActivity loginToHome(String name, String card) throws InterruptedException {
        LoginActivity login = login(name, card);
        // The login screen finishes only after an accepting reply, so getting past this wait means
        // the user was accepted.
        AppTestSupport.waitFor(() -> login.isFinishing());
        return AppTestSupport.next(login, ExamineActivity.class);
    }

    @Test
    public void newerVersionOffersDownloadAfterStoragePermission() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The permission request shows up only some time after setup, so the test polls for it
        // before checking request code 0.
        AppTestSupport.waitFor(() -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(0, shadowOf(login).getLastRequestedPermission().requestCode);
        // Granting both permissions leads to the update dialog, whose message names the newer
        // version the server offers.
        login.onRequestPermissionsResult(0, login.permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.8"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting enqueues a DownloadManager request whose URI is the server URL plus a path
        // built from the version name.
        assertEquals(server.url() + "/download/huiren-1.0.8.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void firstTimeUserGoesToCardCapture() throws Exception {
        LoginActivity login = login("张三", "110105195001010012");
        AppTestSupport.waitFor(() -> login.isFinishing());
        AppTestSupport.next(login, CardActivity.class);
        // For a first-time user, name and card are saved to preferences and the user id and token
        // are filled before CardActivity opens.
        assertEquals("张三", PreferenceHelper.getString(login, "loginName", ""));
        assertEquals("110105195001010012", PreferenceHelper.getString(login, "loginCard", ""));
        assertEquals("u1", User.getInstance().userId);
        assertFalse(User.getInstance().token.isEmpty());
        assertFalse(login.progressDialog.isShowing());
        assertTrue(AppTestSupport.askedUrls.contains("https://203.0.113.10:9091/user/login"));
    }

    @Test
    public void knownUserSeesProfileAndCanLogOut() throws Exception {
        ExamineActivity home = loginToHome("李四", "11010519491231002X");
        assertEquals("11010519491231002X", ((TextView) home.findViewById(R.id.examine_tv_card_id)).getText().toString());
        assertEquals("北京市西城区社保中心", ((TextView) home.findViewById(R.id.examine_tv_insurance_name)).getText().toString());

        home.findViewById(R.id.examine_iv_menu).performClick();
        // Quitting from the menu clears the token, finishes home and reopens login with the last
        // name already filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        LoginActivity again = AppTestSupport.next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", User.getInstance().token);
        assertEquals("李四", again.nameEdit.getText().toString());
    }

    @Test
    public void serverRefusalAndFailuresOnlyToast() throws Exception {
        LoginActivity login = login("李四", "110105195001010012");
        // A name that does not match the card gets the server's refusal toast. The progress dialog
        // then closes and the screen stays open.
        AppTestSupport.waitFor(() -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.waitFor(() -> !login.progressDialog.isShowing());
        assertFalse(login.isFinishing());

        // A reply that is not JSON is shown as a format error toast rather than throwing.
        new LoginCallback(login).onResponse("<html>busy</html>");
        assertEquals("数据格式错误，请稍候重试", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the tap still shows the progress dialog, and the network error
        // toast follows once it closes.
        server.stop();
        login.findViewById(R.id.login_bt_next).performClick();
        assertTrue(login.progressDialog.isShowing());
        AppTestSupport.waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void quitAndDoubleBackCloseEveryScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CardActivity card = Robolectric.buildActivity(CardActivity.class).setup().get();
        // The quit link finishes every open screen, as the separately built CardActivity shows,
        // not only the login screen.
        login.findViewById(R.id.login_tv_quit).performClick();
        assertTrue(login.isFinishing());
        assertTrue(card.isFinishing());

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ExamineActivity home = Robolectric.buildActivity(ExamineActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back release only toasts. The second, sent right away, finishes all screens,
        // including the separate login.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(second.isFinishing());
        assertTrue(home.isFinishing());
    }
}
