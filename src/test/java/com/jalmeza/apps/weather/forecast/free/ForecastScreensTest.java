/*
 * Starts Server before each test, then launches the day-wise and hourly screens with a city card's
 * extras for Server's city 1. Each test polls with Server.waitFor until the background fetches
 * have filled the views. Expected values are read from the same JSON the server serves, so no
 * weather numbers are written into the tests.
 */
package com.jalmeza.apps.weather.forecast.free;

import static com.jalmeza.apps.weather.forecast.free.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmeza.apps.weather.forecast.free.constant.ICON;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric runs the activities on the JVM, which is what makes shadowOf and buildActivity
 * available.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {

    /**
     * The served JSON for city 1; each assertion reads its expected values from here.
     */
    private JSONObject paris;

    @Before
    public void setUp() throws Exception {
        Server.start();
        // Runs before every test, so each test gets a started server and a fresh copy of the city.
        paris = Server.city(1);
    }

    /** The six extras a city card sends. */
    private Intent cityIntent(Class<?> screen) throws Exception {
        // Values come from the "current" object, with temp_max sent as tempUp and temp_min as
        // tempDown.
        JSONObject now = paris.getJSONObject("current");
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("cityID", paris.getString("id")).putExtra("temp", now.getString("temp"))
                .putExtra("tempUp", now.getString("temp_max")).putExtra("tempDown", now.getString("temp_min"))
                .putExtra("desc", now.getString("description")).putExtra("icon", now.getString("icon"));
    }

    private static int iconOf(View screen, int id) {
        // getCreatedFromResId gives the resource id the drawable was built from, which is then
        // compared with what ICON.GET_ICON returns for the served code.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dayWiseScreenShowsTheServedForecast() throws Exception {
        // setup() takes the activity through create, start and resume, which starts its fetches.
        final DayWiseActivity activity = Robolectric.buildActivity(DayWiseActivity.class, cityIntent(DayWiseActivity.class)).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Waits until both the city name and the seven-day description are filled, so no assertion
        // runs before those answers have been shown.
        Server.waitFor(() -> !text(screen, R.id.txt_cityname).isEmpty() && !text(screen, R.id.txt_next7days_desc).isEmpty());

        JSONArray hourly = paris.getJSONArray("hourly");
        // Index 6 is the seventh daily entry, the last of the seven days.
        JSONObject lastDay = paris.getJSONArray("daily").getJSONObject(6);
        assertEquals("Paris", text(screen, R.id.txt_cityname));
        assertEquals(hourly.getJSONObject(0).getString("pressure"), text(screen, R.id.txt_pressure_value));
        // The screen appends a percent sign, so a served "80" must show as "80%".
        assertEquals(hourly.getJSONObject(0).getString("humidity") + "%", text(screen, R.id.txt_humidity_value));
        assertEquals(hourly.getJSONObject(1).getString("description"), text(screen, R.id.txt_nexthour_desc));
        // Hourly entry 15 is the one expected in the 48-hour slot; at three-hour steps it lies 45
        // hours after entry 0.
        assertEquals(hourly.getJSONObject(15).getString("description"), text(screen, R.id.txt_next48hour_desc));
        assertEquals(lastDay.getString("description"), text(screen, R.id.txt_next7days_desc));
        assertEquals(ICON.GET_ICON(hourly.getJSONObject(1).getString("icon")), iconOf(screen, R.id.img_nexthour_icon));
        assertEquals(ICON.GET_ICON(hourly.getJSONObject(15).getString("icon")), iconOf(screen, R.id.img_next48hour_icon));
        assertEquals(ICON.GET_ICON(lastDay.getString("icon")), iconOf(screen, R.id.img_next7days_icon));
        // The ad view must be hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());

        // Per the assertions, this menu item opens HourlyForecastActivity and passes the same
        // cityID along.
        shadowOf(activity).clickMenuItem(R.id.action_daily_forecast);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HourlyForecastActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(paris.getString("id"), next.getStringExtra("cityID"));
    }

    @Test
    public void hourlyScreenShowsOneRowPerEntry() throws Exception {
        HourlyForecastActivity activity = Robolectric.buildActivity(HourlyForecastActivity.class, cityIntent(HourlyForecastActivity.class)).setup().get();
        final View screen = activity.getWindow().getDecorView();
        final LinearLayout rows = activity.findViewById(R.id.layout_hourly_forecast_container);
        // Polls until the first row has been added to the container.
        Server.waitFor(() -> rows.getChildCount() > 0);

        JSONArray hourly = paris.getJSONArray("hourly");
        // The name is shown in upper case, so "Paris" appears as "PARIS".
        assertEquals("PARIS", text(screen, R.id.txt_cityName));
        assertEquals(paris.getJSONObject("current").getString("description").toUpperCase(), text(screen, R.id.txt_desc));
        assertEquals(hourly.length(), rows.getChildCount());
        for (int i = 0; i < hourly.length(); i++) {
            View row = rows.getChildAt(i);
            // Each row's time must look like "03:00 PM"; the text itself is the failure message,
            // so a mismatch shows what was drawn.
            assertTrue(text(row, R.id.txt_time), text(row, R.id.txt_time).matches("\\d\\d:\\d\\d [AP]M"));
            assertEquals((int) hourly.getJSONObject(i).getDouble("temp") + "\u00B0", text(row, R.id.txt_degree));
            assertEquals(ICON.GET_ICON(hourly.getJSONObject(i).getString("icon")), iconOf(row, R.id.img_weather));
        }
    }
}
