/*
 * Tests the home-screen widget provider, WidgetActivity, through Robolectric's widget manager with
 * a custom shadow that behaves like a launcher host. The one test seeds London as the current
 * location with Paris beside it and creates a widget. It then drives the widget through the app's
 * refresh broadcast, taps on its views, a second update and the disable broadcast. Besides the
 * shown texts it checks side effects: clock threads are counted by name against a baseline taken
 * before the widget exists, and refresh receivers are counted by their intent filter.
 */
package com.jalmeza.apps.weather.forecast.free;

import static com.jalmeza.apps.weather.forecast.free.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {

    @Before
    public void setUp() throws Exception {
        Server.start();
    }

    /**
     * A launcher's widget host: it applies, on its main thread, the updates that the widget sends
     * by its provider's name and the partial ones of its clock, which Robolectric's drops.
     */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The provider's name is turned into its widget ids, so the per-id update of
            // Robolectric's shadow applies the views to each widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(final int[] ids, final RemoteViews views) {
            // Posted to the main looper, so a partial update shows only after the looper is idled,
            // as Server.waitFor does on each pass.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (int id : ids) {
                    views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
                }
            });
        }
    }

    private static int size(RemoteViews views) {
        // The parceled size grows with each action a RemoteViews holds, so an unchanged size shows
        // that no actions were added.
        Parcel parcel = Parcel.obtain();
        views.writeToParcel(parcel, 0);
        return parcel.dataSize();
    }

    private static long clocks() {
        // java.util.Timer names its thread "Timer-" plus a number by default, so this counts
        // running timers across the whole JVM, not only the widget's.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static long refreshReceivers(Application app) {
        // Counts registered receivers whose filter listens for the app's widget refresh action.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction(CONSTANTS.BROADCAST_WIDGET)).count();
    }

    @Test
    public void widgetShowsTheCurrentLocationWeatherAndClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneDayForecast london = MainActivityTest.city("2643743", "London", "Europe/London", true);
        DBHelper.insertWeather(app, london);
        DBHelper.insertWeather(app, MainActivityTest.city("2988507", "Paris", "Europe/Paris", false));

        // Taken before the widget is created so that timers started elsewhere do not count.
        final long otherClocks = clocks();
        Server.syncClock();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creating the widget calls the provider's update, and the idle below completes the work
        // that update posts.
        final int widgetId = shadowOf(manager).createWidget(WidgetActivity.class, R.layout.widget_weather);
        shadowOf(Looper.getMainLooper()).idle();
        final View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("London", text(widget, R.id.txt_location));
        assertEquals("SNOW", text(widget, R.id.txt_weather_desc));
        assertEquals("-3°", text(widget, R.id.txt_degree));
        assertEquals("91", text(widget, R.id.txt_humidity));
        assertEquals(MainActivityTest.today("Europe/London"), text(widget, R.id.txt_date));
        assertTrue(text(widget, R.id.txt_lastupdate), text(widget, R.id.txt_lastupdate).startsWith("0 minutes ago"));

        // The clock ticks without adding to the views that every later refresh sends.
        Field remoteviews = WidgetActivity.class.getDeclaredField("remoteviews");
        remoteviews.setAccessible(true);
        // The provider instance Robolectric created for this widget holds the RemoteViews that
        // later refreshes send.
        RemoteViews views = (RemoteViews) remoteviews.get(shadowOf(manager).getAppWidgetProviderFor(widgetId));
        int size = size(views);
        // The clock has ticked once both time fields show the hh:mm and AM/PM forms.
        Server.waitFor(() -> text(widget, R.id.txt_time).matches("\\d\\d:\\d\\d") && text(widget, R.id.txt_time_ampm).matches("[AP]M"));
        assertEquals(size, size(views));

        // The app's broadcast (as after a new current location) and a tap on "last update" re-read
        // the stored weather.
        london.setTemprature("12.4");
        // The same London object, saved again with 12.4, is expected to show "12°" after the
        // broadcast.
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        app.sendBroadcast(new Intent(CONSTANTS.BROADCAST_WIDGET));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12°", text(widget, R.id.txt_degree));
        assertEquals(MainActivityTest.today("Europe/London"), text(widget, R.id.txt_date));

        // The next update replaces the clock and the refresh receiver of the first. The system hands
        // each broadcast to a new instance of the provider; Robolectric's broadcasts don't reach it.
        new WidgetActivity().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one clock above the baseline, together with the single receiver checked next,
        // shows that the second update stopped the first clock and receiver when it started its
        // own.
        Server.waitFor(() -> clocks() == otherClocks + 1);
        assertEquals(1, refreshReceivers(app));
        london.setTemprature("3.0");
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        // A tap on "last update" is expected to re-read the database, which now holds 3.0.
        widget.findViewById(R.id.txt_lastupdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3°", text(widget, R.id.txt_degree));
        // A tap on the time is expected to open the main screen.
        widget.findViewById(R.id.txt_time).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Removing the last widget stops both.
        new WidgetActivity().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The timer count returning to the baseline shows the clock was stopped.
        Server.waitFor(() -> clocks() == otherClocks);
        assertEquals(0, refreshReceivers(app));
    }
}
