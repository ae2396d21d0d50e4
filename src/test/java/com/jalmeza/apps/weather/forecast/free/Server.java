package com.jalmeza.apps.weather.forecast.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stub.WeatherServer;

/** The stub server for the tests, and what they share to read the screens. */
final class Server {

    /** Starts the server before the app's API class is read, and sets the device clock to now. */
    static void start() throws Exception {
        WeatherServer.start();
        syncClock();
    }

    /** Robolectric's device clock stands still; the app's own code reads the real one. */
    static void syncClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** A city of the server's data file. */
    static JSONObject city(int index) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/cities.json")), "UTF-8");
        return new JSONObject(data).getJSONArray("cities").getJSONObject(index);
    }

    /** Runs the main looper until the condition holds, as the fetches answer on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            syncClock();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
