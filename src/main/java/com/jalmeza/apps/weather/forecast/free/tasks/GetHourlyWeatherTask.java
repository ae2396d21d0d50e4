/*
 * Takes a city id and not a url. fetch builds the url and parses the answer with
 * PARSER.PARSE_HOURLY, and onPostExecute passes the result, or null on any failure, to
 * OnRetrieveHourlyForecast.
 */
package com.jalmeza.apps.weather.forecast.free.tasks;

import android.content.Context;

import com.jalmeza.apps.weather.forecast.free.constant.API;
import com.jalmeza.apps.weather.forecast.free.constant.PARSER;
import com.jalmeza.apps.weather.forecast.free.helper.HourlyForecast;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;

/**
 * Fetches the three-hourly forecast of the city id given to execute.
 */
public class GetHourlyWeatherTask extends WeatherTask<HourlyForecast> {

    public GetHourlyWeatherTask(Context context, OnRetrieveWeatherData listener) {
        super(listener);
    }

    @Override
    protected HourlyForecast fetch(String cityID) throws Exception {
        // One request only, with no time-zone lookup, unlike GetOneDayWeatherTask.
        return PARSER.PARSE_HOURLY(GET_JSON(API.GET_HOURLY_ONE_CITY_BY_ID(cityID)));
    }

    @Override
    protected void onPostExecute(HourlyForecast hourlyForecast) {
        // Runs on the main thread, so the listener may update views directly.
        listener.OnRetrieveHourlyForecast(hourlyForecast);
    }
}
