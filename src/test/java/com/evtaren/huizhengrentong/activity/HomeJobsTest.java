/*
 * Checks the home screen (ExamineActivity) and the personal info screen against a locally started
 * server. One test uses a user with a finished check and a phone number, and another uses a user
 * with no phone, who is forced into the info screen. A third opens the info screen with no login.
 * The server field is set inside each test and stopped in the After method, so each test must
 * assign it first. Results from the info screen reach home through a direct onActivityResult call,
 * since the activities are built separately.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.common.widget.ChoiceDialog;

import huiren.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads a TextView's current text as a String so assertions compare plain strings, not
     * CharSequence objects.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts ChoiceDialog instances among all dialogs Robolectric recorded as shown, which tells
     * whether the forced-edit prompt came up and how often.
     */
    private static long choiceDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ChoiceDialog).count();
    }

    @Test
    public void finishedCheckShowsBothDatesAndMenuOpensScreens() throws Exception {
        server = AppTestSupport.startServer();
        ExamineActivity home = LoginJobsTest.loginToHome("李四", "11010519491231002X");
        assertEquals(View.VISIBLE, home.findViewById(R.id.examine_ll).getVisibility());
        assertEquals("本档期养老审核已完成 2025-12-02", text(home, R.id.examine_tv_this_time));
        assertEquals("下次养老审核时间预计在 2026年12月02日", text(home, R.id.examine_tv_next_time));
        assertEquals(View.GONE, home.findViewById(R.id.examine_bt_examine).getVisibility());
        assertEquals("13800138000", text(home, R.id.examine_tv_phone_number));
        // A user with a phone number on record gets no forced-edit prompt.
        assertEquals(0, choiceDialogsShown());

        home.findViewById(R.id.examine_tv_record).performClick();
        AppTestSupport.next(home, RecordActivity.class);
        home.findViewById(R.id.examine_iv_menu).performClick();
        // Each menu click opens a fresh dialog, so the test always takes the latest one to click a
        // button in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_news).performClick();
        AppTestSupport.next(home, NewsActivity.class);
        home.findViewById(R.id.examine_iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_information).performClick();
        // The info entry starts its screen for a result with request code 4, the same code the
        // forced-edit path uses.
        assertEquals(4, shadowOf(home).getNextStartedActivityForResult().requestCode);
        home.findViewById(R.id.examine_iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.iv_close).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void missingPhoneForcesEditAndSavedInfoRedrawsHome() throws Exception {
        server = AppTestSupport.startServer();
        ExamineActivity home = LoginJobsTest.loginToHome("王五", "11010519450505003X");
        assertEquals("暂无信息", text(home, R.id.examine_tv_phone_number));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // The prompt cannot be cancelled, so its positive button is the only way on.
        assertFalse(shadowOf(choice).isCancelable());
        choice.findViewById(R.id.dialog_bt_positive).performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        // With extra "i" set to 4, the info screen hides its back arrow and consumes the back key,
        // as the next lines check.
        assertEquals(4, edit.getIntExtra("i", 0));

        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, edit).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.title_tv_back).getVisibility());
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(info.isFinishing());
        ((EditText) info.findViewById(R.id.information_et_phone)).setText("13700137000");
        ((EditText) info.findViewById(R.id.information_et_address)).setText("北京市东城区新地址5号");
        info.findViewById(R.id.information_bt_keep).performClick();
        AppTestSupport.waitFor(() -> info.isFinishing());
        // A successful save shows a toast and finishes with result code 4.
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shadowOf(info).getResultCode());

        // The result arrives with an empty intent, so home must redraw the new phone and address
        // from data it fetches or keeps, not from the intent.
        home.onActivityResult(4, 4, new Intent());
        assertEquals("13700137000", text(home, R.id.examine_tv_phone_number));
        assertEquals("北京市东城区新地址5号", text(home, R.id.examine_tv_address_name));
        // The count stays at one: the redraw after saving does not raise the prompt again now that
        // a phone exists.
        assertEquals(1, choiceDialogsShown());
        // A second login reads the user back from the server, showing the phone was saved there
        // and not only on screen.
        ExamineActivity again = LoginJobsTest.loginToHome("王五", "11010519450505003X");
        assertEquals("13700137000", text(again, R.id.examine_tv_phone_number));
    }

    @Test
    public void infoChecksPhoneAndReturnsAtOnceWhenEmpty() throws Exception {
        server = AppTestSupport.startServer();
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.information_et_phone)).setText("12345");
        info.findViewById(R.id.information_bt_keep).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(info.progressDialog);

        ((EditText) info.findViewById(R.id.information_et_phone)).setText("");
        info.findViewById(R.id.information_bt_keep).performClick();
        // An empty phone skips both validation and the request and returns result code 4 at once.
        assertTrue(info.isFinishing());
        assertEquals(4, shadowOf(info).getResultCode());
        assertNull(info.progressDialog);

        // Built without the "i" extra, the screen keeps its back arrow and clicking it just
        // finishes.
        InformationActivity other = Robolectric.buildActivity(InformationActivity.class).setup().get();
        other.findViewById(R.id.title_tv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
