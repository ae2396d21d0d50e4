package com.jalmeza.apps.weather.forecast.free.tasks;

import com.jalmeza.apps.weather.forecast.free.constant.API;
import com.jalmeza.apps.weather.forecast.free.constant.PARSER;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;

/**
 * Fetches one city's current weather from the API url given to execute (by name, by coordinates
 * or by id), then the time zone of its coordinates.
 */
public class GetOneDayWeatherTask extends WeatherTask<OneDayForecast> {

    public GetOneDayWeatherTask(OnRetrieveWeatherData listener) {
        super(listener);
    }

    @Override
    protected OneDayForecast fetch(String url) throws Exception {
        OneDayForecast weather = PARSER.PARSE_DAY_1_JSON(GET_JSON(url));
        weather.setTimeZone(GET_JSON(API.GET_TIMEZONE(weather.getLatitude(), weather.getLongitude())).getString("timeZoneId"));
        return weather;
    }

    @Override
    protected void onPostExecute(OneDayForecast weather) {
        listener.OnRetrieveOneDayOneCity(weather);
    }
}
