package com.jalmeza.apps.weather.forecast.free.helper;

/**
 * A city's three-hourly forecast list.
 */
public class HourlyForecast extends CityForecast<WeatherHourly> {
}
