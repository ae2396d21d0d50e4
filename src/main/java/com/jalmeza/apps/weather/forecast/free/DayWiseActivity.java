/*
 * Shows a one-city summary: temperatures, description and icon code arrive as string extras on the
 * launching intent, and pressure, humidity, city name and three outlook rows come from two
 * background tasks started in onCreate only when the network check passes. The hourly task's
 * callback fills the top card and background images. The multi-day task's callback fills only the
 * last-day row, so the two callbacks touch separate views and neither depends on the other. A
 * banner ad stays hidden until it loads and follows the activity's pause, resume and destroy
 * calls. The options menu forwards the same six extras to HourlyForecastActivity.
 */
package com.jalmeza.apps.weather.forecast.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.constant.ICON;
import com.jalmeza.apps.weather.forecast.free.helper.HourlyForecast;
import com.jalmeza.apps.weather.forecast.free.helper.MultiDayForecast;
import com.jalmeza.apps.weather.forecast.free.helper.Weather;
import com.jalmeza.apps.weather.forecast.free.helper.WeatherHourly;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.jalmeza.apps.weather.forecast.free.tasks.GetHourlyWeatherTask;
import com.jalmeza.apps.weather.forecast.free.tasks.GetMultiDayWeatherTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DayWiseActivity extends AppCompatActivity {

    /**
     * Set in the hourly callback only when the task delivers a non-null result.
     */
    private HourlyForecast hourlyForecast;

    private ScrollView layoutScrollView;
    private ImageView weatherBackground;
    private ImageView imgCityIcon;
    private ImageView imgNextHour;
    private ImageView imgNext48Hour;
    private ImageView imgNext7Day;
    private TextView txtCity;
    private TextView txtPressure;
    private TextView txtHumidity;
    private TextView txtTemp;
    private TextView txtTempUpDown;
    private TextView txtNextHour;
    private TextView txtNext48Hour;
    private TextView txtNext7Day;

    /**
     * Read from the intent in onCreate and reused by onOptionsItemSelected to build the intent for
     * the hourly screen.
     */
    private String cityID;

    private String temp;
    private String tempUp;
    private String tempDown;
    private String Desc;
    private String weatherIcon;

    private AdView adView;

    private MyApplication globV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise);
        
        // The cast throws ClassCastException unless the application object is a MyApplication.
        globV = (MyApplication) getApplicationContext();
		
		/* Show Interstitial add */
        globV.showInterstitial();
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        // Kept GONE until onAdLoaded makes it VISIBLE, so an ad that never loads leaves no empty
        // space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayWiseActivity.this.finish();
            }
        });


        layoutScrollView = findViewById(R.id.layout_scrollview);
        weatherBackground = findViewById(R.id.layout_weather_background);
        imgCityIcon = findViewById(R.id.img_city_icon);
        imgNextHour = findViewById(R.id.img_nexthour_icon);
        imgNext48Hour = findViewById(R.id.img_next48hour_icon);
        imgNext7Day = findViewById(R.id.img_next7days_icon);
        txtCity = findViewById(R.id.txt_cityname);
        txtPressure = findViewById(R.id.txt_pressure_value);
        txtHumidity = findViewById(R.id.txt_humidity_value);
        txtTemp = findViewById(R.id.txt_temp_value);
        txtTempUpDown = findViewById(R.id.txt_temp_updown_value);
        txtNextHour = findViewById(R.id.txt_nexthour_desc);
        txtNext48Hour = findViewById(R.id.txt_next48hour_desc);
        txtNext7Day = findViewById(R.id.txt_next7days_desc);

        Intent intent = getIntent();
        // getExtras() must be non-null or this throws; a missing key only yields a null field,
        // which onOptionsItemSelected checks before forwarding.
        cityID = intent.getExtras().getString("cityID");
        temp = intent.getExtras().getString("temp");
        tempUp = intent.getExtras().getString("tempUp");
        tempDown = intent.getExtras().getString("tempDown");
        Desc = intent.getExtras().getString("desc");
        weatherIcon = intent.getExtras().getString("icon");


        // When offline, neither task starts and every view keeps its layout default.
        if (CONSTANTS.IS_NETWORK_CONNECTED(this, false)) {
            new GetHourlyWeatherTask(this, new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveHourlyForecast(HourlyForecast _hourlyForecast) {
                    super.OnRetrieveHourlyForecast(_hourlyForecast);
                    if (_hourlyForecast != null) {
                        hourlyForecast = _hourlyForecast;
                        //show details
                        WeatherHourly weatherNow = hourlyForecast.getWeatherList().get(0);
                        WeatherHourly weatherNextHour = hourlyForecast.getWeatherList().get(1);
                        WeatherHourly weather48Hour = hourlyForecast.getWeatherList().get(15);
                        txtCity.setText(hourlyForecast.getCityName());
                        txtPressure.setText(weatherNow.getPressure());
                        txtHumidity.setText(weatherNow.getHumidity() + "%");
                        // Temperatures come from the intent extras, not from the fetched entries,
                        // and each goes through CONSTANTS.GET_TEMP.
                        txtTemp.setText(CONSTANTS.GET_TEMP(temp));
                        txtTempUpDown.setText(CONSTANTS.GET_TEMP(tempUp) + " / " + CONSTANTS.GET_TEMP(tempDown));
                        txtNextHour.setText(weatherNextHour.getDescription());
                        txtNext48Hour.setText(weather48Hour.getDescription());

                        //show icon
                        weatherBackground.setImageResource(ICON.GET_BACKGOUND(weatherIcon));
                        // The scroll view gets the same background resource as weatherBackground,
                        // both chosen from the intent's icon code rather than from the fetched
                        // data.
                        layoutScrollView.setBackgroundResource(ICON.GET_BACKGOUND(weatherIcon));
                        imgCityIcon.setImageResource(ICON.GET_ICON(weatherIcon));
                        imgNextHour.setImageResource(ICON.GET_ICON(weatherNextHour.getImgWeatherIcon()));
                        imgNext48Hour.setImageResource(ICON.GET_ICON(weather48Hour.getImgWeatherIcon()));
                    }

                }
            }).execute(cityID);

            new GetMultiDayWeatherTask(new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveMultiDayOneCity(MultiDayForecast _multiDayForecast) {
                    super.OnRetrieveMultiDayOneCity(_multiDayForecast);
                    if (_multiDayForecast != null) {
                        // Uses the last entry of the multi-day list, e.g. index 6 for 7 entries;
                        // an empty list gives index -1 and throws.
                        Weather weather7Day = _multiDayForecast.getWeatherList().get(_multiDayForecast.getWeatherList().size() - 1);
                        txtNext7Day.setText(weather7Day.getDescription());
                        imgNext7Day.setImageResource(ICON.GET_ICON(weather7Day.getImgWeatherIcon()));
                    }
                }


            }).execute(cityID);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daily_forecast, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only action_daily_forecast is handled here; any other item goes to the superclass.
        if (id == R.id.action_daily_forecast) {
            if (CONSTANTS.IS_NETWORK_CONNECTED(this, false)) {
                // All six extras must be non-null to open the hourly screen. When any is null a
                // toast is shown instead, and when offline the click does nothing.
                if (cityID != null && temp != null && tempUp != null && tempDown != null && Desc != null && weatherIcon != null) {
                    Intent intent = new Intent(this, HourlyForecastActivity.class);
                    intent.putExtra("cityID", cityID);
                    intent.putExtra("temp", temp);
                    intent.putExtra("tempUp", tempUp);
                    intent.putExtra("tempDown", tempDown);
                    intent.putExtra("desc", Desc);
                    intent.putExtra("icon", weatherIcon);
                    startActivity(intent);
                } else {
                    CONSTANTS.SHOW_TOAST(this, "Please check your internet connection");
                }
            }
        }else{
            return super.onOptionsItemSelected(item);
        }


        return true;
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and paused before the matching super call, and resumed after
        // super.onResume.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

}
