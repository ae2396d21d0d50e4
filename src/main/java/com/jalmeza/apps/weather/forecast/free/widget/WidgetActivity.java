package com.jalmeza.apps.weather.forecast.free.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.jalmeza.apps.weather.forecast.free.MainActivity;
import com.jalmeza.apps.weather.forecast.free.R;
import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.constant.ICON;
import com.jalmeza.apps.weather.forecast.free.db.DBHelper;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetActivity extends AppWidgetProvider {

	AppWidgetManager appWidgetManager;
	ComponentName clockWidget;
	RemoteViews remoteviews;
	private Context context;
	private static final long SECOND = 1000;
	private static final long MINUTE = SECOND * 60;
	private static final long HOUR = MINUTE * 60;
	private static final long QUARTER_DAY = HOUR * 6L;
	
	private int LastWeatherUpdateCall=0;
	/**
	 * Each broadcast gets a new instance of this provider, so the clock and the refresh receiver
	 * that the last update started are kept here: the next update replaces them and disabling the
	 * widget stops them.
	 */
	private static Timer timer;
	private static BroadcastReceiver registeredReceiver;
	 /**
	  * "hh" is 12-hour, so 14:05 shows as "02:05", and the format below adds "PM".
	  */
	 final DateFormat dateFormate = new SimpleDateFormat("hh:mm");
	 final DateFormat dateFormateAMPM = new SimpleDateFormat("a");
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		try {
			IntentFilter intentFilter = new IntentFilter(CONSTANTS.BROADCAST_WIDGET);
			// Registered on the application context, because a receiver's own context may not
			// register receivers, in place of the one that the last update registered; any failure
			// is ignored.
			if (registeredReceiver != null) {
				context.getApplicationContext().unregisterReceiver(registeredReceiver);
			}
			context.getApplicationContext().registerReceiver(myBroadcastReceiver, intentFilter);
			registeredReceiver = myBroadcastReceiver;
		} catch (Exception e) {
		}

		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Constructing MyTime fills remoteviews, appWidgetManager and clockWidget on this
		// instance, so it must come before they are used below.
		MyTime myTimer = new MyTime(context, appWidgetManager);
		// to update time every minute
		timer.scheduleAtFixedRate(myTimer, 5000, MINUTE);

		// Intent to Open Activity
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pitent = PendingIntent.getActivity(context, 0, intent, 0);
		remoteviews.setOnClickPendingIntent(R.id.txt_time, pitent);

		// Intent to Refresh Weather Data
		Intent intentTemp = new Intent(CONSTANTS.BROADCAST_WIDGET);
		// Same action as the filter above, so tapping the last-update text re-runs onReceive.
		PendingIntent pitentTemp = PendingIntent.getBroadcast(context, 0, intentTemp, 0);
		remoteviews.setOnClickPendingIntent(R.id.txt_lastupdate, pitentTemp);
		
		this.appWidgetManager.updateAppWidget(clockWidget, remoteviews);
		// Fires the refresh action at once so the widget shows stored weather without waiting for
		// a tap.
		context.sendBroadcast(intentTemp);
		 
		
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context ctxt) {
		super.onDisabled(ctxt);
		try {
			// The last update registered its receiver on the application context.
			ctxt.getApplicationContext().unregisterReceiver(registeredReceiver);
		} catch (Exception e) {
		}
		registeredReceiver = null;
		if (timer != null) {
			timer.cancel();
		}

	}

	
	/** This class for clock of widget */
	private class MyTime extends TimerTask {
		public MyTime(Context context,
				AppWidgetManager appwidgetmanager) {
			WidgetActivity.this.appWidgetManager = appwidgetmanager;
			WidgetActivity.this.remoteviews = new RemoteViews(context.getPackageName(),
					R.layout.widget_weather);
			WidgetActivity.this.clockWidget = new ComponentName(context,
					WidgetActivity.class);
			WidgetActivity.this.context=context;
			
		}
		
		@Override
		public void run() {
			 
			
			// Fresh views each minute, so the shared remoteviews gain no actions on this thread;
			// the partial update changes only the time of every widget of this provider.
			RemoteViews clockViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
			clockViews.setTextViewText(R.id.txt_time, dateFormate.format(new Date()));
			clockViews.setTextViewText(R.id.txt_time_ampm, dateFormateAMPM.format(new Date()));
			appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(clockWidget), clockViews);
			
			
			
		}
	}
	
	
	
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			OneDayForecast weatherResponse = DBHelper
					.getWeatherDataCurrentLocation(context);
			// Null means no stored forecast; the widget keeps whatever it showed before.
			if (weatherResponse != null) {
				
				remoteviews.setTextViewText(R.id.txt_max_temp,weatherResponse.getCityName());
				remoteviews.setTextViewText(R.id.txt_weather_desc,weatherResponse.getDescription().toUpperCase(Locale.getDefault()));
				remoteviews.setTextViewText(R.id.txt_sunrise_value,CONSTANTS.GET_TIME(weatherResponse.getSunrise(), weatherResponse.getTimeZone()));
				remoteviews.setTextViewText(R.id.txt_humidity,weatherResponse.getHumidity());
				remoteviews.setTextViewText(R.id.txt_sunset_value, CONSTANTS.GET_TIME(weatherResponse.getSunset(), weatherResponse.getTimeZone()));
				remoteviews.setTextViewText(R.id.txt_pressure_value,weatherResponse.getPressure());
				 
				remoteviews.setTextViewText(R.id.txt_degree, CONSTANTS.GET_TEMP(weatherResponse.getTemprature()));
				remoteviews.setTextViewText(R.id.txt_max_temp,CONSTANTS.GET_TEMP(weatherResponse.getMaxTemp()));
				remoteviews.setTextViewText(R.id.txt_min_temp,CONSTANTS.GET_TEMP(weatherResponse.getMinTemp()));
				remoteviews.setTextViewText(R.id.txt_location, weatherResponse.getCityName());
			 
				// **************To Set Weather Icon********************* */
				String imgIcon = weatherResponse.getImgWeatherIcon();
				remoteviews.setImageViewResource(
						R.id.img_weather_icon,
						ICON.GET_ICON(imgIcon));
				
				remoteviews.setTextViewText(R.id.txt_date,CONSTANTS.GET_DATE(weatherResponse.getDate(), weatherResponse.getTimeZone()));
				// getDate() must hold a numeric string of epoch seconds, or parseLong throws NumberFormatException.
				remoteviews.setTextViewText(R.id.txt_lastupdate,CONSTANTS.GET_TIME_DIFFERENCE(context.getApplicationContext(), Long.parseLong(weatherResponse.getDate())));
	         
				
				appWidgetManager.updateAppWidget(clockWidget, remoteviews);
			}

		}
	};
	 
}
