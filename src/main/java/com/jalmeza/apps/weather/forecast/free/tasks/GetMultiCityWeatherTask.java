package com.jalmeza.apps.weather.forecast.free.tasks;

import com.jalmeza.apps.weather.forecast.free.constant.PARSER;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Fetches the current weather of several cities at once from the API url given to execute; each
 * city of the answer's list is parsed as a one-day forecast, with no time zone.
 */
public class GetMultiCityWeatherTask extends WeatherTask<ArrayList<OneDayForecast>> {

    public GetMultiCityWeatherTask(OnRetrieveWeatherData listener) {
        super(listener);
    }

    @Override
    protected ArrayList<OneDayForecast> fetch(String url) throws Exception {
        JSONArray list = GET_JSON(url).getJSONArray("list");
        ArrayList<OneDayForecast> cities = new ArrayList<OneDayForecast>();
        for (int i = 0; i < list.length(); i++) {
            cities.add(PARSER.PARSE_DAY_1_JSON(list.getJSONObject(i)));
        }
        return cities;
    }

    @Override
    protected void onPostExecute(ArrayList<OneDayForecast> cities) {
        listener.OnRetrieveOneDayMultiCities(cities);
    }
}
