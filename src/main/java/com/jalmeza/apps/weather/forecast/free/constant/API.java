/*
 * Builds request URLs for the weather service and the time-zone service by string concatenation.
 * Fixed prefixes carry the base URL, metric units and the app key, and each helper appends a city
 * name, id, coordinates or comma-joined id list as given.
 */
package com.jalmeza.apps.weather.forecast.free.constant;

import java.util.ArrayList;

public class API {

    // The system properties weather.base.url and timezone.base.url point the two services elsewhere.
    public static final String BASE_URL = System.getProperty("weather.base.url", "http://api.openweathermap.org/data/2.5/");
    public static final String MULTI_CITY_WEATHER = BASE_URL + "group?" + "appid=" + CONSTANTS.OPEN_WEATHER_API + "&units=metric";
    public static final String SEVEN_DAY_WEATHER = BASE_URL + "forecast/daily?units=metric&mode=json&appid=" + CONSTANTS.OPEN_WEATHER_API;
    public static final String NEXT_HOUR_API = BASE_URL + "forecast?units=metric&mode=json&appid=" + CONSTANTS.OPEN_WEATHER_API;
    /**
     * The prefix ends with "location=", so GET_TIMEZONE only has to append "lat,lng".
     */
    public static final String GOOGLE_TIMEZONE_BASE_URL = System.getProperty("timezone.base.url", "https://maps.googleapis.com/maps/api/") + "timezone/json?timestamp=1331161200&key=" + CONSTANTS.GOOGLE_PLACES_SERVER_API + "&location=";
    public static final String ONE_DAY_WEATHER = BASE_URL + "weather?units=metric&appid=" + CONSTANTS.OPEN_WEATHER_API;


    public static String GET_1_DAY_ONE_CITY_BY_NAME_API(String cityName) {
        return ONE_DAY_WEATHER + "&q=" + cityName;
    }

    public static String GET_ONE_DAY_ONE_CITY_BY_LATLNG_API(String lat, String lng) {
        return ONE_DAY_WEATHER + "&lat=" + lat + "&lon=" + lng;
    }

    public static String GET_ONE_DAY_ONE_CITY_BY_ID(String cityID) {
        return ONE_DAY_WEATHER + "&id=" + cityID;
    }

    public static String GET_7_DAY_ONE_CITY_BY_ID(String cityID) {
        // cnt=7 caps the daily forecast at seven entries.
        return SEVEN_DAY_WEATHER + "&cnt=7&id=" + cityID;
    }

    public static String GET_7_DAY_ONE_CITY_BY_NAME(String cityName) {
        return SEVEN_DAY_WEATHER + "&cnt=7&q=" + cityName;
    }

    public static String GET_HOURLY_ONE_CITY_BY_ID(String cityID) {
        // cnt=16 caps the hourly forecast at sixteen entries.
        return NEXT_HOUR_API + "&cnt=16&id=" + cityID;
    }

    /**
     * Joins the ids with commas and no trailing comma: ["1", "2", "3"] gives "&id=1,2,3", and an
     * empty list leaves the URL ending in "&id=".
     */
    public static String GET_ONE_DAY_MULTI_CITIES_BY_ID(ArrayList<String> cityIDs) {
        String API = MULTI_CITY_WEATHER + "&id=";
        for (int i = 0; i < cityIDs.size(); i++) {
            if (i < cityIDs.size() - 1)
                API += cityIDs.get(i) + ",";
            else
                API += cityIDs.get(i);
        }
        return API;
    }


    public static String GET_TIMEZONE(String lat, String lng) {
        return GOOGLE_TIMEZONE_BASE_URL + lat + "," + lng;
    }

}
