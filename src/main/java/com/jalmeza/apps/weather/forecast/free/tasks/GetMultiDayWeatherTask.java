/*
 * Like the hourly task, it receives a city id and builds the url itself. PARSER.PARSE_7_DAY turns
 * the answer into the result passed to OnRetrieveMultiDayOneCity, or null on failure.
 */
package com.jalmeza.apps.weather.forecast.free.tasks;

import com.jalmeza.apps.weather.forecast.free.constant.API;
import com.jalmeza.apps.weather.forecast.free.constant.PARSER;
import com.jalmeza.apps.weather.forecast.free.helper.MultiDayForecast;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;

/**
 * Fetches the seven-day forecast of the city id given to execute.
 */
public class GetMultiDayWeatherTask extends WeatherTask<MultiDayForecast> {

    public GetMultiDayWeatherTask(OnRetrieveWeatherData listener) {
        super(listener);
    }

    @Override
    protected MultiDayForecast fetch(String cityID) throws Exception {
        // Makes one request; no time zone is looked up for this forecast.
        return PARSER.PARSE_7_DAY(GET_JSON(API.GET_7_DAY_ONE_CITY_BY_ID(cityID)));
    }

    @Override
    protected void onPostExecute(MultiDayForecast multiDayForecast) {
        listener.OnRetrieveMultiDayOneCity(multiDayForecast);
    }
}
