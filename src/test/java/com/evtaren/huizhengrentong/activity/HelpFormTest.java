/*
 * Walks the help form screen end to end against a locally started server. It logs in, opens
 * TechnologyActivity, follows its edit link into InformationActivity and hands that screen's
 * result back by hand with receiveResult, since the two activities are built separately. It then
 * ticks radio buttons and submits. The server is stopped in a finally block so a failed assertion
 * does not leave it running.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;

import huiren.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpFormTest {

    @Test
    public void formShowsContactRedrawsAfterEditAndGathersChoices() throws Exception {
        StandInServer server = AppTestSupport.startServer();
        try {
            LoginJobsTest.loginToHome("李四", "11010519491231002X");
            TechnologyActivity form = Robolectric.buildActivity(TechnologyActivity.class).setup().get();
            TextView phone = form.findViewById(R.id.technology_tv_phone);
            assertEquals("13800138000", phone.getText().toString());

            form.findViewById(R.id.technology_tv_edit).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(form).getNextStartedActivityForResult();
            InformationActivity info = Robolectric.buildActivity(InformationActivity.class, edit.intent).setup().get();
            ((EditText) info.findViewById(R.id.information_et_phone)).setText("13600136000");
            info.findViewById(R.id.information_bt_keep).performClick();
            // The save finishes the screen only after the server replies, so the test polls for
            // it.
            AppTestSupport.waitFor(() -> info.isFinishing());
            shadowOf(form).receiveResult(edit.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
            assertEquals("13600136000", phone.getText().toString());

            RadioGroup choices = form.findViewById(R.id.technology_radio_group);
            ((RadioButton) choices.getChildAt(0)).setChecked(true);
            ((RadioButton) choices.getChildAt(2)).setChecked(true);
            // Checking children 0 and 2 appends their texts to textBuffer in click order, and the
            // untouched middle button adds nothing.
            assertEquals("行动不便其他", form.textBuffer.toString());
            ((EditText) form.findViewById(R.id.technology_other)).setText("视力不好");
            form.findViewById(R.id.technology_bt_submission).performClick();
            // Submitting appends the free text from the other field after the ticked choices, then
            // closes the form.
            assertEquals("行动不便其他视力不好", form.textBuffer.toString());
            assertTrue(form.isFinishing());
        } finally {
            server.stop();
        }
    }
}
