package com.jalmeza.apps.weather.forecast.free.listener;

import com.jalmeza.apps.weather.forecast.free.helper.HourlyForecast;
import com.jalmeza.apps.weather.forecast.free.helper.MultiDayForecast;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;

import java.util.ArrayList;

/**
 * Results of the weather tasks, delivered on the main thread; null means the fetch or the parse
 * failed. Each callback does nothing here, so a listener overrides only the one its task calls.
 */
public class OnRetrieveWeatherData {

    public void OnRetrieveOneDayOneCity(OneDayForecast oneDayForecast) {
    }

    public void OnRetrieveOneDayMultiCities(ArrayList<OneDayForecast> cities) {
    }

    public void OnRetrieveMultiDayOneCity(MultiDayForecast multiDayForecast) {
    }

    public void OnRetrieveHourlyForecast(HourlyForecast hourlyForecast) {
    }
}
