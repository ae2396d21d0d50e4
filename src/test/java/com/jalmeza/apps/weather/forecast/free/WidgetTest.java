package com.jalmeza.apps.weather.forecast.free;

import static com.jalmeza.apps.weather.forecast.free.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.db.DBHelper;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.widget.WidgetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    /**
     * The widget updates every instance of its provider by ComponentName, which Robolectric's
     * widget host does not deliver: hand the provider's views to the widget as a launcher would.
     */
    private static void deliver(AppWidgetManager manager, int widgetId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field views = WidgetActivity.class.getDeclaredField("remoteviews");
        views.setAccessible(true);
        manager.updateAppWidget(widgetId, (RemoteViews) views.get(shadowOf(manager).getAppWidgetProviderFor(widgetId)));
    }

    @Test
    public void widgetShowsTheCurrentLocationWeatherAndClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneDayForecast london = MainActivityTest.city("2643743", "London", "Europe/London", true);
        DBHelper.insertWeather(app, london);
        DBHelper.insertWeather(app, MainActivityTest.city("2988507", "Paris", "Europe/Paris", false));

        final AppWidgetManager manager = AppWidgetManager.getInstance(app);
        final int widgetId = shadowOf(manager).createWidget(WidgetActivity.class, R.layout.widget_weather);
        deliver(manager, widgetId);
        final View widget = shadowOf(manager).getViewFor(widgetId);

        assertEquals("London", text(widget, R.id.txt_location));
        assertEquals("SNOW", text(widget, R.id.txt_weather_desc));
        assertEquals("-3°", text(widget, R.id.txt_degree));
        assertEquals("91", text(widget, R.id.txt_humidity));
        assertEquals(MainActivityTest.today("Europe/London"), text(widget, R.id.txt_date));
        assertTrue(text(widget, R.id.txt_lastupdate), text(widget, R.id.txt_lastupdate).startsWith("0 minutes ago"));

        // The app's broadcast (as after a new current location) and a tap on "last update" re-read
        // the stored weather.
        london.setTemprature("12.4");
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        app.sendBroadcast(new Intent(CONSTANTS.BROADCAST_WIDGET));
        deliver(manager, widgetId);
        assertEquals("12°", text(widget, R.id.txt_degree));
        assertEquals(MainActivityTest.today("Europe/London"), text(widget, R.id.txt_date));
        london.setTemprature("3.0");
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        widget.findViewById(R.id.txt_lastupdate).performClick();
        deliver(manager, widgetId);
        assertEquals("3°", text(widget, R.id.txt_degree));

        Server.waitFor(() -> {
            deliver(manager, widgetId);
            return text(widget, R.id.txt_time).matches("\\d\\d:\\d\\d") && text(widget, R.id.txt_time_ampm).matches("[AP]M");
        });
        widget.findViewById(R.id.txt_time).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
