/*
 * Runs MainActivity under Robolectric against the local weather server that setUp starts. It
 * checks what the cards, toasts, dialogs, started intents and saved rows show after user actions.
 * A test seeds the database through save before launch builds the activity, because the tests
 * expect the first screen to list rows saved beforehand. Cards are read only after list lays the
 * RecyclerView out by hand, since Robolectric draws nothing and a position never laid out has no
 * view holder. Tests that wait for a server answer do so through Server.waitFor, which idles the
 * main looper until its condition holds or ten seconds pass.
 */
package com.jalmeza.apps.weather.forecast.free;

import static com.jalmeza.apps.weather.forecast.free.Server.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.db.DBHelper;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set afresh before each test. save, savedCities and goOffline all work on it, and every
     * DBHelper call here takes it as its context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must come before any activity is built. The server sets its base-address properties once
        // per JVM, and later calls leave the running server in place.
        Server.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A saved city row with old values, as the app stored it. */
    static OneDayForecast city(String id, String name, String timeZone, boolean currentLocation) {
        // Every value is fixed except the date, which is now in epoch seconds so that "last
        // update" reads "0 minutes ago". The card tests expect the fixed temperatures shown in
        // whole degrees, e.g. -3.9 as "-3°".
        OneDayForecast weather = new OneDayForecast();
        weather.setId(id);
        weather.setCityName(name);
        weather.setDate("" + System.currentTimeMillis() / 1000);
        weather.setDescription("snow");
        weather.setImgWeatherIcon("13n");
        weather.setTemprature("-3.9");
        weather.setMaxTemp("1.2");
        weather.setMinTemp("-7.5");
        weather.setHumidity("91");
        weather.setPressure("998");
        weather.setSunrise("1766044980");
        weather.setSunset("1766073120");
        weather.setTimeZone(timeZone);
        // save passes true only for London, so in tests built on save London is the single
        // current-location row.
        weather.IsCurrentLocation(currentLocation);
        return weather;
    }

    /** Today's date as the cards and the widget show it. */
    static String today(String timeZone) {
        // Day and month names come from the JVM's default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMMM yyyy");
        // The zone decides the calendar day. In the London evening Asia/Tokyo is already on the
        // next day, so each card is checked against its own city's zone.
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date());
    }

    private void save(String... names) {
        // The three arrays are parallel by index: position i of ids and zones belongs to the name
        // at position i of all.
        String[] ids = {"2643743", "2988507", "1850147"};
        String[] all = {"London", "Paris", "Tokyo"};
        String[] zones = {"Europe/London", "Europe/Paris", "Asia/Tokyo"};
        for (String name : names) {
            // A name outside all gives -1 and the array access throws, so callers pass only
            // London, Paris or Tokyo. Rows go in in argument order, which the order checks through
            // cities rely on.
            int i = Arrays.asList(all).indexOf(name);
            DBHelper.insertWeather(app, city(ids[i], name, zones[i], i == 0));
        }
    }

    private static MainActivity launch() {
        // Robolectric's clock stands still, so it is moved to real time just before creation. This
        // keeps "minutes ago" and today's date computed against the current time.
        Server.syncClock();
        // setup() drives the activity through create, start and resume, so its views and adapter
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The tall exact size, 1080 by 8000 pixels, lets the list bind holders for positions below
        // the first screen. Without a layout pass, findViewHolderForAdapterPosition gives null and
        // card throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View card(MainActivity activity, int position) {
        // Goes through list on every call, so the card reflects any adapter change since the last
        // call.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cities(MainActivity activity) {
        StringBuilder names = new StringBuilder();
        // Lays the list out again on each pass. An empty adapter gives "", and two cards give e.g.
        // "London,Tokyo".
        for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : ",").append(text(card(activity, i), R.id.txt_city));
        }
        return names.toString();
    }

    private ArrayList<String> savedCities() {
        ArrayList<String> names = new ArrayList<String>();
        // Reads the database directly, so it reports what is stored whatever the screen shows.
        for (OneDayForecast city : DBHelper.getWeatherData(app)) {
            names.add(city.getCityName());
        }
        return names;
    }

    private static String temp(JSONObject city) throws Exception {
        // The int cast truncates toward zero, so -3.9 becomes "-3°" and 12.4 becomes "12°", the
        // form the cards are expected to show.
        return (int) city.getJSONObject("current").getDouble("temp") + "\u00B0";
    }

    private void goOffline() {
        // Clearing every network in Robolectric's ConnectivityManager makes the app's connectivity
        // check find none for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
    }

    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper keeps its callback in the private field mCallback and attaches itself to
        // the list as an item decoration; the cast assumes that decoration sits at index 0.
        // Calling the callback directly lets tests trigger a swipe or drag without simulating the
        // gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
    }

    @Test
    public void savedCityShowsAsCard() throws Exception {
        // Paris is saved without the current-location flag, which the last two checks compare
        // against London's card.
        save("London", "Paris");
        MainActivity activity = launch();
        View card = card(activity, 0);
        assertEquals("London", text(card, R.id.txt_city));
        assertEquals("SNOW", text(card, R.id.txt_weather_desc));
        // -3.9, 1.2 and -7.5 are expected as -3°, 1° and -7°. The fraction is cut toward zero, so
        // -7.5 does not become -8°.
        assertEquals("-3°", text(card, R.id.txt_degree));
        assertEquals("1°", text(card, R.id.txt_max_temp));
        assertEquals("-7°", text(card, R.id.txt_min_temp));
        assertEquals("91", text(card, R.id.txt_humidity_value));
        assertEquals("998", text(card, R.id.txt_pressure_value));
        assertEquals("08:03 AM", text(card, R.id.txt_sunrise_value));
        assertEquals(today("Europe/London"), text(card, R.id.txt_date));
        // The first argument puts the actual text into the failure message.
        assertTrue(text(card, R.id.txt_last_update_value), text(card, R.id.txt_last_update_value).startsWith("0 minutes ago"));
        // Only the clock's 12-hour pattern is checked, because its seconds change while the test
        // runs.
        assertTrue(text(card, R.id.txt_time).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertNotNull(((ImageView) card.findViewById(R.id.img_weather_icon)).getDrawable());
        // Expected visible on London's card, the current location, and gone on Paris's.
        assertEquals(View.VISIBLE, card.findViewById(R.id.txt_location).getVisibility());
        assertEquals(View.GONE, card(activity, 1).findViewById(R.id.txt_location).getVisibility());
    }

    @Test
    public void addCityByName() throws Exception {
        final MainActivity activity = launch();
        EditText field = activity.findViewById(R.id.edt_city);
        View add = activity.findViewById(R.id.btn_add);

        // With the field empty, the click is expected to give a toast rather than a request.
        add.performClick();
        assertEquals("Please enter a city name", ShadowToast.getTextOfLatestToast());
        field.setText("paris");
        add.performClick();
        // Waits for the fetch's answer, which arrives on another thread.
        Server.waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        // The test expects the data file's entry at index 1 to be the one the server answers for
        // "paris". The lower-case name matches because the server compares names without case.
        assertEquals(temp(Server.city(1)), text(card(activity, 0), R.id.txt_degree));
        assertEquals(today("Europe/Paris"), text(card(activity, 0), R.id.txt_date));

        // An unknown name makes the server answer 404, which the app is expected to report as a
        // toast while the list stays at one card.
        field.setText("Atlantis");
        add.performClick();
        Server.waitFor(() -> "City not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Paris", cities(activity));

        // The spaces around the name still find London, because the server trims the name before
        // matching.
        field.setText(" London ");
        add.performClick();
        Server.waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("Paris,London", cities(activity));
        // A second launch rebuilds the screen from the database, so the same order shows the rows
        // were saved in that order.
        assertEquals("Paris,London", cities(launch()));
        assertEquals("Europe/London", DBHelper.getCitiesList(app).get(1).getTimeZone());
    }

    @Test
    public void currentLocationAddsTheNearestCityAndTellsTheWidget() throws Exception {
        save("London");
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        // Location must be on for the current-location path; the dialogs test turns it off to get
        // the "Location is off" dialog.
        shadowOf(locationManager).setLocationEnabled(true);
        final MainActivity activity;
        // The Play services check is mocked only while the activity is built; the try block closes
        // the static mock right after launch.
        try (MockedStatic<GooglePlayServicesUtil> services = mockStatic(GooglePlayServicesUtil.class)) {
            services.when(() -> GooglePlayServicesUtil.isGooglePlayServicesAvailable(any())).thenReturn(ConnectionResult.SUCCESS);
            activity = launch();
        }
        // The server picks the city in its data file nearest these coordinates, and the test
        // expects Paris.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.9);
        here.setLongitude(2.4);
        shadowOf(locationManager).simulateLocation(here);
        // Two cards means the saved London plus the city found for the location.
        Server.waitFor(() -> list(activity).getAdapter().getItemCount() == 2);

        assertEquals("London,Paris", cities(activity));
        // The location label is expected to move from London to Paris, and the stored flag to
        // follow it.
        assertEquals(View.GONE, card(activity, 0).findViewById(R.id.txt_location).getVisibility());
        assertEquals(View.VISIBLE, card(activity, 1).findViewById(R.id.txt_location).getVisibility());
        assertEquals("Paris", DBHelper.getWeatherDataCurrentLocation(app).getCityName());
        // Expects at least one broadcast with the widget action after the new current location.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> CONSTANTS.BROADCAST_WIDGET.equals(i.getAction())));

        // A city with no saved row becomes the current location even with its own flag unset.
        DBHelper.UpdateWeatherCurrentWeather(app, city("1850147", "Tokyo", "Asia/Tokyo", false));
        assertEquals("Tokyo", DBHelper.getWeatherDataCurrentLocation(app).getCityName());
    }

    @Test
    public void pullToRefreshUpdatesEveryCard() throws Exception {
        // London is the current location and Tokyo is not, so the refresh must keep the flag where
        // it was.
        save("London", "Tokyo");
        final MainActivity activity = launch();
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // pull ends by calling the refresh listener, and the wait then covers the fetches that
        // call starts.
        pull(swipe);
        Server.waitFor(() -> !swipe.isRefreshing());

        // Data-file entries 0 and 2 are compared with London's and Tokyo's cards.
        assertEquals(temp(Server.city(0)), text(card(activity, 0), R.id.txt_degree));
        assertEquals(temp(Server.city(2)), text(card(activity, 1), R.id.txt_degree));
        assertEquals("Asia/Tokyo", DBHelper.getCitiesList(app).get(1).getTimeZone());
        assertEquals("London", DBHelper.getWeatherDataCurrentLocation(app).getCityName());
        // Refreshed rows still read as today after a restart.
        View card = card(launch(), 0);
        assertEquals(today("Europe/London"), text(card, R.id.txt_date));
        assertTrue(text(card, R.id.txt_last_update_value), text(card, R.id.txt_last_update_value).startsWith("0 minutes ago"));

        goOffline();
        // London's row is deleted from the database only. The list still showing both cities after
        // the offline refresh shows the cards were left as they were.
        DBHelper.DeleteWeather(app, DBHelper.getCitiesList(app).get(0));
        pull(swipe);
        Server.waitFor(() -> !swipe.isRefreshing());
        // The offline refresh is expected to show a toast rather than fetch.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("London,Tokyo", cities(activity));
    }

    /**
     * A finger drags the list down from its top. The layout calls its listener when its spinner's
     * animation ends, which Robolectric never draws: call it as that end would.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // All events share one timestamp. The finger goes down at y=10, moves in 20-pixel steps to
        // y=400 and lifts, which the assert below checks is enough to start a refresh.
        long time = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is private in SwipeRefreshLayout, hence the reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void refreshIconFetchesItsCityAgain() throws Exception {
        // Paris is saved too, so the test can check that only the tapped card was fetched.
        save("London", "Paris");
        final MainActivity activity = launch();
        View icon = card(activity, 0).findViewById(R.id.img_refresh);
        // The tap is expected to start an animation on the icon and to clear it once the answer is
        // shown.
        icon.performClick();
        assertNotNull(icon.getAnimation());
        final String expected = temp(Server.city(0));
        // Waits until London's card shows the server's temperature instead of the saved -3.9.
        Server.waitFor(() -> expected.equals(text(card(activity, 0), R.id.txt_degree)));

        assertNull(icon.getAnimation());
        assertEquals("London,Paris", cities(activity));
        assertEquals(View.VISIBLE, card(activity, 0).findViewById(R.id.txt_location).getVisibility());
        // Paris keeps its saved value, so the tap refreshed one city only.
        assertEquals("-3°", text(card(activity, 1), R.id.txt_degree));
        assertEquals("London", DBHelper.getWeatherDataCurrentLocation(app).getCityName());
    }

    @Test
    public void swipedCardIsDeletedUnlessUndone() throws Exception {
        save("London", "Paris", "Tokyo");
        MainActivity activity = launch();
        RecyclerView list = list(activity);
        // Holder of the middle card, kept after the swipe so the test can tap its old view.
        RecyclerView.ViewHolder paris = list.findViewHolderForAdapterPosition(1);
        touchCallback(list).onSwiped(paris, ItemTouchHelper.LEFT);
        // Idling runs the posted work that shows the snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paris removed", text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        assertEquals("London,Tokyo", cities(activity));
        // A tap on the card as it slides away opens no city.
        paris.itemView.findViewById(R.id.txt_city).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The row is expected to be gone from the database as soon as the card is swiped, before
        // the snackbar closes.
        assertEquals("[London, Tokyo]", savedCities().toString());

        // Undo is expected to put Paris back in its middle place and back into the database.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals("London,Paris,Tokyo", cities(activity));
        assertEquals(3, savedCities().size());

        // A fresh holder is fetched because the list changed. No undo follows this right swipe.
        touchCallback(list).onSwiped(list(activity).findViewHolderForAdapterPosition(2), ItemTouchHelper.RIGHT);
        // A new launch reads the database, so Tokyo's row must already be deleted.
        assertEquals("London,Paris", cities(launch()));
    }

    @Test
    public void dragMovesACard() throws Exception {
        save("London", "Paris", "Tokyo");
        MainActivity activity = launch();
        RecyclerView list = list(activity);
        // Moving position 0 to 2 shifts London to the end and the others up; a swap would have
        // given "Tokyo,Paris,London".
        touchCallback(list).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertEquals("Paris,Tokyo,London", cities(activity));
    }

    @Test
    public void tappingACityOpensItsDayWiseScreen() throws Exception {
        save("London");
        MainActivity activity = launch();
        card(activity, 0).findViewById(R.id.txt_city).performClick();
        // Robolectric records the intent instead of starting the screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayWiseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2643743", intent.getStringExtra("cityID"));
        // The extras carry the stored strings, e.g. "-3.9", not the card's truncated "-3°".
        assertEquals("-3.9", intent.getStringExtra("temp"));
        assertEquals("1.2", intent.getStringExtra("tempUp"));
        assertEquals("-7.5", intent.getStringExtra("tempDown"));
        assertEquals("snow", intent.getStringExtra("desc"));
        assertEquals("13n", intent.getStringExtra("icon"));

        // With no network, the same tap is expected to start nothing and show a toast.
        goOffline();
        card(activity, 0).findViewById(R.id.txt_city).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingServicesLocationOffAndNoNetworkShowTheirDialogs() throws Exception {
        // Without the static mock, the launch is expected to show a dialog, which the test's name
        // ties to missing Play services.
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With location off and services mocked as available, the launch is expected to show the
        // location dialog instead.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity activity;
        try (MockedStatic<GooglePlayServicesUtil> services = mockStatic(GooglePlayServicesUtil.class)) {
            services.when(() -> GooglePlayServicesUtil.isGooglePlayServicesAvailable(any())).thenReturn(ConnectionResult.SUCCESS);
            activity = launch();
        }
        AlertDialog location = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location is off", text(location.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // The positive button is expected to open the system's location settings, and idling lets
        // its click finish.
        location.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Offline, adding a city is expected to show a "No network" dialog rather than a toast.
        goOffline();
        ((TextView) activity.findViewById(R.id.edt_city)).setText("Paris");
        activity.findViewById(R.id.btn_add).performClick();
        Dialog network = ShadowDialog.getLatestDialog();
        assertEquals("No network", text(network.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
    }
}
