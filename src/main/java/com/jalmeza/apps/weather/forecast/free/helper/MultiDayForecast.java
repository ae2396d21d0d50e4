package com.jalmeza.apps.weather.forecast.free.helper;

/**
 * A city's daily forecast list.
 */
public class MultiDayForecast extends CityForecast<Weather> {
}
