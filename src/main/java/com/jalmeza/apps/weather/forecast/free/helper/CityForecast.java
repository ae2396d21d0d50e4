/*
 * Abstract only so that its two subclasses can fix the entry type; HourlyForecast holds
 * WeatherHourly entries and MultiDayForecast holds Weather entries.
 */
package com.jalmeza.apps.weather.forecast.free.helper;

import java.util.ArrayList;

/**
 * A city and its list of forecast entries.
 */
public abstract class CityForecast<Entry> {

    private String id;
    private String cityName;
    private String latitude;
    private String longitude;
    /**
     * Null until setWeatherList is called; the given list itself is stored, as the assignment
     * shows.
     */
    private ArrayList<Entry> weatherList;

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<Entry> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<Entry> weatherList) {
        this.weatherList = weatherList;
    }

}
