/*
 * MainActivity keeps weatherList, read from DBHelper at start, as the list behind
 * CityWeatherAdapter. Every task answer arrives on the main thread through an
 * OnRetrieveWeatherData callback. A city is first written to the database through DBHelper and
 * only then handed to the adapter, because the bulk refresh takes its city ids from the database
 * rather than from the screen. The device location is requested once in onCreate, and only when
 * both CONSTANTS checks pass.
 */
package com.jalmeza.apps.weather.forecast.free;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalmeza.apps.weather.forecast.free.adapter.CityWeatherAdapter;
import com.jalmeza.apps.weather.forecast.free.constant.API;
import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.db.DBHelper;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.listener.OnCustomClickListener;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.jalmeza.apps.weather.forecast.free.tasks.GetMultiCityWeatherTask;
import com.jalmeza.apps.weather.forecast.free.tasks.GetOneDayWeatherTask;

import java.util.ArrayList;

/**
 * Start screen: one card per saved city. Cities are added by name or from the device's location,
 * refreshed all at once by pulling the list down or one at a time from a card's refresh icon,
 * swiped away (with undo) and dragged into a new order.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Handed to the adapter when it is created; showCurrentLocation clears the location flag on
     * these entries directly and then calls notifyDataSetChanged.
     */
    private ArrayList<OneDayForecast> weatherList;
    private CityWeatherAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private EditText edtCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        swipeLayout = findViewById(R.id.swipe_refresh);
        edtCity = findViewById(R.id.edt_city);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // The code guards against a null result here; an empty list stands in so the adapter and
        // the loop in showCurrentLocation never get null.
        weatherList = DBHelper.getWeatherData(this);
        if (weatherList == null) {
            weatherList = new ArrayList<OneDayForecast>();
        }
        // The adapter also receives swipeLayout. Only the refresh-icon callback is overridden, so
        // OnClick keeps the empty body of OnCustomClickListener.
        adapter = new CityWeatherAdapter(this, weatherList, swipeLayout, new OnCustomClickListener() {
            @Override
            public void OnRefreshLocation(int position, OneDayForecast weather, ImageView refreshImage) {
                super.OnRefreshLocation(position, weather, refreshImage);
                refreshCity(weather, refreshImage);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Dragging a card reorders the list; swiping it sideways removes it, with undo.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Positions are read at the moment of the move. Returning true tells
                // ItemTouchHelper the move was accepted, so the drag goes on from the new place.
                adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshAllCities calls setRefreshing(false) on each of its paths: on the early
                // return, and after the answer whether it is null or not.
                refreshAllCities();
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  Paris " into "Paris" and makes an all-blank entry count as
                // empty.
                addCityByName(edtCity.getText().toString().trim());
            }
        });

        // When either check fails, no location is asked for and the list stays as it was stored.
        if (CONSTANTS.CheckPlayServices(this) && CONSTANTS.IS_LOCATION_ENABLE(this)) {
            requestCurrentLocation();
        }
    }

    /**
     * Rejects empty input, then fetches the city by name and stores and shows it only when the
     * answer is not null.
     */
    private void addCityByName(String cityName) {
        if (cityName.isEmpty()) {
            CONSTANTS.SHOW_TOAST(this, getString(R.string.enter_city));
            return;
        }
        // When offline nothing is fetched. The second argument is true here and in
        // showCurrentLocation, and false in both refresh paths.
        if (!CONSTANTS.IS_NETWORK_CONNECTED(this, true)) {
            return;
        }
        new GetOneDayWeatherTask(new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveOneDayOneCity(OneDayForecast weather) {
                super.OnRetrieveOneDayOneCity(weather);
                // Null covers a failed request, an error status and an answer that does not parse,
                // so each of these shows the not-found toast.
                if (weather == null) {
                    CONSTANTS.SHOW_TOAST(MainActivity.this, getString(R.string.city_not_found));
                    return;
                }
                // The row is stored before the card appears, so the next pull-to-refresh, which
                // reads its ids from the database, includes this city.
                DBHelper.UpdateWeather(MainActivity.this, weather);
                adapter.addCity(weather);
                // The field is cleared only on success, so a name that failed stays in place to be
                // corrected.
                edtCity.setText("");
            }
        }).execute(API.GET_1_DAY_ONE_CITY_BY_NAME_API(Uri.encode(cityName)));
    }

    private void requestCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // requestSingleUpdate delivers one fix and then stops. A null Looper makes the callback
        // run on the calling thread's looper, which here is the main thread.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                showCurrentLocation(location);
            }

            // The three status callbacks must exist for the interface and have nothing to do for a
            // single update.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, null);
    }

    /**
     * Stores the weather of the nearest city as the only current location, shows its card and
     * tells the home-screen widget.
     */
    private void showCurrentLocation(Location location) {
        if (!CONSTANTS.IS_NETWORK_CONNECTED(this, true)) {
            return;
        }
        new GetOneDayWeatherTask(new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveOneDayOneCity(OneDayForecast weather) {
                super.OnRetrieveOneDayOneCity(weather);
                if (weather == null) {
                    return;
                }
                // The flag is set before the database write, so the stored row carries it.
                weather.IsCurrentLocation(true);
                DBHelper.UpdateWeatherCurrentWeather(MainActivity.this, weather);
                // Clears the flag on every card already in the list before the new city is added,
                // so the new one is the only flagged entry in memory.
                for (OneDayForecast city : weatherList) {
                    city.IsCurrentLocation(false);
                }
                adapter.addCity(weather);
                // A full redraw is needed because the flags of the other entries changed without
                // the adapter being told.
                adapter.notifyDataSetChanged();
                // Sent after the database write, so the widget can read the new location when it
                // gets the broadcast.
                sendBroadcast(new Intent(CONSTANTS.BROADCAST_WIDGET));
            }
        }).execute(API.GET_ONE_DAY_ONE_CITY_BY_LATLNG_API(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude())));
    }

    /**
     * Fetches every saved city in one request. Each keeps its stored time zone and location flag.
     */
    private void refreshAllCities() {
        // The ids come from the database, not from weatherList.
        final ArrayList<OneDayForecast> cities = DBHelper.getCitiesList(this);
        // Being offline, having no stored list, or having an empty list all stop the spinner and
        // send no request.
        if (!CONSTANTS.IS_NETWORK_CONNECTED(this, false) || cities == null || cities.isEmpty()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        ArrayList<String> cityIDs = new ArrayList<String>();
        for (OneDayForecast city : cities) {
            cityIDs.add(city.getId());
        }
        new GetMultiCityWeatherTask(new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveOneDayMultiCities(ArrayList<OneDayForecast> result) {
                super.OnRetrieveOneDayMultiCities(result);
                if (result != null) {
                    // The multi-city answer carries no time zone, so each result takes the stored
                    // time zone of the city with the same id; a result with no match keeps a null
                    // time zone.
                    for (OneDayForecast weather : result) {
                        for (OneDayForecast city : cities) {
                            if (city.getId().equals(weather.getId())) {
                                weather.setTimeZone(city.getTimeZone());
                            }
                        }
                        DBHelper.UpdateWeatherWithoutLocation(MainActivity.this, weather);
                    }
                    // The adapter is reloaded from a fresh database read rather than from result,
                    // so the cards show what was just stored.
                    adapter.updateCities(DBHelper.getWeatherData(MainActivity.this));
                }
                // Reached for both a null and a non-null result.
                swipeLayout.setRefreshing(false);
            }
        }).execute(API.GET_ONE_DAY_MULTI_CITIES_BY_ID(cityIDs));
    }

    /**
     * Fetches one card's city again; it keeps its location flag. The refresh icon spins until the
     * answer comes.
     */
    private void refreshCity(final OneDayForecast city, final ImageView refreshImage) {
        // When offline, the spinning refresh icon is stopped at once and nothing is fetched.
        if (!CONSTANTS.IS_NETWORK_CONNECTED(this, false)) {
            refreshImage.clearAnimation();
            return;
        }
        new GetOneDayWeatherTask(new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveOneDayOneCity(OneDayForecast weather) {
                super.OnRetrieveOneDayOneCity(weather);
                // The animation is cleared before the null check, so a failed fetch also stops the
                // spin.
                refreshImage.clearAnimation();
                if (weather != null) {
                    // A freshly parsed object has the default false flag, so the old card's flag
                    // is copied onto it.
                    weather.IsCurrentLocation(city.IsCurrentLocation());
                    DBHelper.UpdateWeatherWithoutLocation(MainActivity.this, weather);
                    adapter.addCity(weather);
                }
            }
        }).execute(API.GET_ONE_DAY_ONE_CITY_BY_ID(city.getId()));
    }
}
