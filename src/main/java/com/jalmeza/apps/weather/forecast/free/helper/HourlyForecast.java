package com.jalmeza.apps.weather.forecast.free.helper;

import java.util.ArrayList;

/**
 * A city's three-hourly forecast list.
 */
public class HourlyForecast {

    private String id;
    private String cityName;
    private String latitude;
    private String longitude;
    private ArrayList<WeatherHourly> weatherList;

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

    public ArrayList<WeatherHourly> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<WeatherHourly> weatherList) {
        this.weatherList = weatherList;
    }

}
