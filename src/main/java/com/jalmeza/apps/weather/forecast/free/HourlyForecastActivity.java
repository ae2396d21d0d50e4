/*
 * Lists the hourly forecast for one city. Header images are set at once from the icon code in the
 * launching intent. The city name, temperatures, description and one row per hourly entry are
 * filled only once GetHourlyWeatherTask delivers a non-null result. Each row is built by getView
 * and appended to a LinearLayout container. A banner ad stays hidden until it loads and follows
 * the activity's pause, resume and destroy calls.
 */
package com.jalmeza.apps.weather.forecast.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.constant.ICON;
import com.jalmeza.apps.weather.forecast.free.helper.HourlyForecast;
import com.jalmeza.apps.weather.forecast.free.helper.WeatherHourly;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.jalmeza.apps.weather.forecast.free.tasks.GetHourlyWeatherTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class HourlyForecastActivity extends AppCompatActivity
{

	/**
	 * Container that receives one inflated row per hourly entry.
	 */
	private LinearLayout layoutListItem;

	private RelativeLayout layoutHourlyForecast;
	private ImageView imgWeatherBig;
	private ImageView imgCurrentWeatherIcon;
	private TextView txtCityName;
	private TextView txtTemperature;
	private TextView txtDescription;
	private TextView txtTempUp;
	private TextView txtTempDown;

	private AdView adView;
	
	private MyApplication globV;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hourly_forecast);
		
		// The cast throws ClassCastException unless the application object is a MyApplication.
		globV = (MyApplication) getApplicationContext();
		
		/* Show Interstitial add */
        globV.showInterstitial();

		AdRequest adRequest = new AdRequest.Builder().build();
		adView = findViewById(R.id.adView);
		// Hidden until onAdLoaded, so a failed ad leaves no gap.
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
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HourlyForecastActivity.this.finish();
			}
		});

		layoutListItem = findViewById(R.id.layout_hourly_forecast_container);
		imgCurrentWeatherIcon = findViewById(R.id.img_current_weather_icon);
		txtCityName = findViewById(R.id.txt_cityName);
		txtTemperature = findViewById(R.id.txt_temperature);
		txtTempUp = findViewById(R.id.txt_temp_up);
		txtTempDown = findViewById(R.id.txt_temp_down);
		txtDescription = findViewById(R.id.txt_desc);
		layoutHourlyForecast = findViewById(R.id.layout_hourly_forecast);
		imgWeatherBig = findViewById(R.id.img_weather);
		
		Intent intent = getIntent();
		// Locals are final so the anonymous callback can read them; Desc must be non-null or
		// toUpperCase in the callback throws NullPointerException.
		final String cityID = intent.getExtras().getString("cityID");
		final String temp = intent.getExtras().getString("temp");
		final String tempUp = intent.getExtras().getString("tempUp");
		final String tempDown = intent.getExtras().getString("tempDown");
		final String Desc = intent.getExtras().getString("desc");
		final String weatherIcon = intent.getExtras().getString("icon");
		
		// Images are set before the fetch, so the header shows even when the task returns null.
		layoutHourlyForecast.setBackgroundResource(ICON.GET_BACKGOUND(weatherIcon));
		imgWeatherBig.setImageResource(ICON.GET_BIG_ICON(weatherIcon));
		imgCurrentWeatherIcon.setImageResource(ICON.GET_BIG_ICON(weatherIcon));
		

		// No connectivity check is made before starting this task.
		new GetHourlyWeatherTask(this, new OnRetrieveWeatherData()
		{
			@Override
			public void OnRetrieveHourlyForecast(HourlyForecast hourlyForecast)
			{
				super.OnRetrieveHourlyForecast(hourlyForecast);

				if (hourlyForecast != null)
				{
					// The city name comes from the fetched forecast, while the temperatures and
					// description use the intent values.
					txtCityName.setText(hourlyForecast.getCityName().toUpperCase());
					txtTemperature.setText(CONSTANTS.GET_TEMP(temp));
					txtTempUp.setText(CONSTANTS.GET_TEMP(tempUp));
					txtTempDown.setText(CONSTANTS.GET_TEMP(tempDown));
					txtDescription.setText(Desc.toUpperCase(Locale.getDefault()));

					// Appends rows in list order, one per entry; for example, 40 entries add 40
					// rows to layoutListItem.
					for (int i = 0; i < hourlyForecast.getWeatherList().size(); i++)
					{
						WeatherHourly weather = hourlyForecast.getWeatherList().get(i);
						layoutListItem.addView(getView(i, weather));
					}
				}

			}
		}).execute(cityID);
	}

	/**
	 * Inflates a fresh row with no parent each call; the caller attaches it via addView.
	 */
	private View getView(int position, WeatherHourly weather)
	{


		View view = View.inflate(this, R.layout.listitem_hourlyforecast, null);
		TextView txtTime = view.findViewById(R.id.txt_time);
		TextView txtTemp = view.findViewById(R.id.txt_degree);
		ImageView imgWeather = view.findViewById(R.id.img_weather);

		// The time text comes from CONSTANTS.GET_DATE applied to the entry's hour value, and the
		// temperature from GET_TEMP.
		txtTime.setText(CONSTANTS.GET_DATE(weather.getDateHour()));
		txtTemp.setText(CONSTANTS.GET_TEMP(weather.getTemprature()));
		imgWeather.setImageResource(ICON.GET_ICON(weather.getImgWeatherIcon()));
		return view;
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
