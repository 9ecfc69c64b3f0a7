package com.evtaren.huizhengrentong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import huiren.server.StandInServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;

/**
 * Runs the stand-in server in-process and points the app at it, and moves the app along as a
 * person would: idling the main looper while answers arrive, opening the screens it starts.
 */
public final class AppTestSupport {
    /**
     * Each address the app asked for, as written in its code, before the app is pointed at the
     * stand-in server.
     */
    public static final List<String> askedUrls = new CopyOnWriteArrayList<>();

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on a free port with the given data file and points the app at it.
     */
    public static StandInServer startServer(Path dataFile) throws Exception {
        StandInServer server = new StandInServer(0, dataFile);
        System.setProperty("huiren.server", server.url());
        askedUrls.clear();
        OkHttpClient.Builder client = OkHttpUtils.getClient().newBuilder();
        client.interceptors().add(0, chain -> {
            askedUrls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        OkHttpUtils.initClient(client.build());
        return server;
    }

    /**
     * Starts the server with the default data file.
     */
    public static StandInServer startServer() throws Exception {
        return startServer(Paths.get("stubs/server/data.json"));
    }

    /**
     * Starts the server with a data file written from the given JSON.
     */
    public static StandInServer startServer(String json) throws Exception {
        Path dir = Files.createTempDirectory("huiren");
        Files.copy(Paths.get("stubs/server/head.jpg"), dir.resolve("head.jpg"));
        Path file = dir.resolve("data.json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return startServer(file);
    }

    /**
     * Idles the main looper until the condition holds, for 10 s at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Opens the screen that the given one started last, as the system would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
