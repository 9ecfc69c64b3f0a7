/*
 * Robolectric entry that runs the app rather than checking it. It starts the local server and
 * builds the activity the manifest names as launcher. It then advances the main looper by two
 * seconds of simulated time and builds whichever activity the launcher screen started next. After
 * letting pending network answers arrive, it prints the visible text of that screen's view tree.
 * The second screen's class is read from the started intent, so this follows whatever the launcher
 * screen chooses.
 */
package com.evtaren.huizhengrentong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not a test): starts the stand-in server, opens the launcher screen from the
 * manifest, lets the splash pass and prints the screen now showing.
 * Run with: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs main-looper tasks due within the next 2 s of simulated time. If nothing was started
        // by then, next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> nextClass = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        // An always-true condition idles the looper once and returns. The 500 ms sleep then gives
        // background HTTP threads time to post their answers, and the final idle runs those
        // answers on the main thread.
        AppTestSupport.waitFor(() -> true);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
        describe(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void describe(View view, StringBuilder out) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // An edit field prints its text in brackets, or its hint when the text is empty.
            out.append("  [").append(edit.getText().length() > 0 ? edit.getText() : edit.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
