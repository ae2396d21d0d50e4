package com.jalmeza.apps.weather.forecast.free.helper;

import java.util.ArrayList;

/**
 * A city's daily forecast list.
 */
public class MultiDayForecast {

    private String id;
    private String cityName;
    private String latitude;
    private String longitude;
    private ArrayList<Weather> weatherList;

    public void setId(String id) {
        this.id = id;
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

    public ArrayList<Weather> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<Weather> weatherList) {
        this.weatherList = weatherList;
    }

}
