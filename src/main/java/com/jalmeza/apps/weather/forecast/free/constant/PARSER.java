/*
 * Turns weather JSON responses into the app's forecast objects: one method reads a
 * current-conditions object, one a daily list and one an hourly list. Each builds a fresh result,
 * copies city name, id and coordinates, then reads values through three private helpers that
 * return null when a key is absent. Every value is stored as a String, and only the first entry of
 * each "weather" array is used. The three parse methods are independent and share no state.
 */
package com.jalmeza.apps.weather.forecast.free.constant;

import com.jalmeza.apps.weather.forecast.free.helper.HourlyForecast;
import com.jalmeza.apps.weather.forecast.free.helper.MultiDayForecast;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.helper.Weather;
import com.jalmeza.apps.weather.forecast.free.helper.WeatherHourly;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PARSER {


    /**
     * Reads top-level name, dt and id, then the nested coord, weather, main and sys objects. A
     * missing nested object makes OBJECT return null, and the following STRING call on it then
     * throws NullPointerException, not JSONException.
     */
    public static OneDayForecast PARSE_DAY_1_JSON(JSONObject jsonObj) throws JSONException {

        OneDayForecast weather = new OneDayForecast();

        JSONObject jWeather;

        /**
         * Parse CURRENT_JSON
         */

        weather.setCityName(STRING(jsonObj, "name"));
        // getString coerces numbers, so a dt of 1600000000 is stored as the text "1600000000"; a
        // missing key is stored as null.
        weather.setDate(STRING(jsonObj, "dt"));
        weather.setId(STRING(jsonObj, "id"));

        JSONObject jCoord = OBJECT(jsonObj, "coord");
        weather.setLatitude(STRING(jCoord, "lat"));
        weather.setLongitude(STRING(jCoord, "lon"));

        JSONArray ARRAY_JSONS = ARRAY(jsonObj, "weather");
        // Only the first condition is kept; an empty array makes getJSONObject(0) throw
        // JSONException.
        jWeather = ARRAY_JSONS.getJSONObject(0);
        weather.setDescription(STRING(jWeather, "description"));
        weather.setImgWeatherIcon(STRING(jWeather, "icon"));

        JSONObject jMain = OBJECT(jsonObj, "main");
        weather.setHumidity(STRING(jMain, "humidity"));
        weather.setPressure(STRING(jMain, "pressure"));
        weather.setTemprature(STRING(jMain, "temp"));
        weather.setMaxTemp(STRING(jMain, "temp_max"));
        weather.setMinTemp(STRING(jMain, "temp_min"));


        JSONObject jSYS = OBJECT(jsonObj, "sys");
        weather.setSunset(STRING(jSYS, "sunset"));
        weather.setSunrise(STRING(jSYS, "sunrise"));
        return weather;
    }

    /**
     * Reads the city block, then builds one Weather per element of "list", taking humidity and
     * pressure directly from each element and temperatures from its nested temp object (day, eve,
     * morn, night, max, min).
     */
    public static MultiDayForecast PARSE_7_DAY(JSONObject jsonObj) throws JSONException {

        MultiDayForecast sevenDay = new MultiDayForecast();
        JSONObject JCity = OBJECT(jsonObj, "city");
        sevenDay.setCityName(STRING(JCity, "name"));
        sevenDay.setId(STRING(JCity, "id"));
        JSONObject JCoord = OBJECT(JCity, "coord");
        sevenDay.setLatitude(STRING(JCoord, "lat"));
        sevenDay.setLongitude(STRING(JCoord, "lon"));


        ArrayList<Weather> weatherList = new ArrayList<Weather>();
        JSONArray JList = ARRAY(jsonObj, "list");
        // A missing list leaves the result with an empty, non-null weather list instead of
        // failing.
        if (JList != null) {
            for (int i = 0; i < JList.length(); i++) {
                Weather weather = new Weather();
                JSONObject jItem = JList.getJSONObject(i);


                weather.setDate(STRING(jItem, "dt"));


                weather.setHumidity(STRING(jItem, "humidity"));

                weather.setPressure(STRING(jItem, "pressure"));

                JSONObject JTemp = OBJECT(jItem, "temp");
                weather.setDayTemp(STRING(JTemp, "day"));
                weather.setEveTemp(STRING(JTemp, "eve"));
                weather.setMorTemp(STRING(JTemp, "morn"));
                weather.setNigTemp(STRING(JTemp, "night"));
                weather.setMaxTemp(STRING(JTemp, "max"));
                weather.setMinTemp(STRING(JTemp, "min"));


                JSONArray ARRAY_JSONS = ARRAY(jItem, "weather");
                JSONObject jWeather = ARRAY_JSONS.getJSONObject(0);
                weather.setDescription(STRING(jWeather, "description"));
                weather.setImgWeatherIcon(STRING(jWeather, "icon"));
                weatherList.add(weather);
            }
        }
        sevenDay.setWeatherList(weatherList);
        return sevenDay;
    }

    /**
     * Same shape as PARSE_7_DAY, but each list element yields a WeatherHourly whose humidity,
     * pressure and temperatures come from a nested main object, with dt_txt kept alongside dt.
     */
    public static HourlyForecast PARSE_HOURLY(JSONObject jsonObj) throws JSONException {


        HourlyForecast hourly = new HourlyForecast();
        JSONObject JCity = OBJECT(jsonObj, "city");
        hourly.setCityName(STRING(JCity, "name"));
        hourly.setId(STRING(JCity, "id"));
        JSONObject JCoord = OBJECT(JCity, "coord");
        hourly.setLatitude(STRING(JCoord, "lat"));
        hourly.setLongitude(STRING(JCoord, "lon"));


        ArrayList<WeatherHourly> weatherList = new ArrayList<WeatherHourly>();
        JSONArray JList = ARRAY(jsonObj, "list");
        if (JList != null) {
            for (int i = 0; i < JList.length(); i++) {
                WeatherHourly weather = new WeatherHourly();
                JSONObject jItem = JList.getJSONObject(i);


                weather.setDate(STRING(jItem, "dt"));
                weather.setDateHour(STRING(jItem, "dt_txt"));
                JSONObject JMain = OBJECT(jItem, "main");
                weather.setHumidity(STRING(JMain, "humidity"));
                weather.setPressure(STRING(JMain, "pressure"));
                weather.setMaxTemp(STRING(JMain, "temp_max"));
                weather.setMinTemp(STRING(JMain, "temp_min"));
                weather.setTemprature(STRING(JMain, "temp"));


                JSONArray ARRAY_JSONS = ARRAY(jItem, "weather");
                JSONObject jWeather = ARRAY_JSONS.getJSONObject(0);
                weather.setDescription(STRING(jWeather, "description"));
                weather.setImgWeatherIcon(STRING(jWeather, "icon"));
                weatherList.add(weather);
            }
        }
        hourly.setWeatherList(weatherList);
        return hourly;
    }

    /**
     * OBJECT, ARRAY and STRING return null only when the key is absent; a key that is present with
     * the wrong type still makes the getter throw JSONException.
     */
    private static JSONObject OBJECT(JSONObject jsonObj, String tagName) throws JSONException {
        return (jsonObj.has(tagName)) ? jsonObj.getJSONObject(tagName) : null;
    }

    private static JSONArray ARRAY(JSONObject jsonObj, String tagName) throws JSONException {
        return (jsonObj.has(tagName)) ? jsonObj.getJSONArray(tagName) : null;
    }

    private static String STRING(JSONObject jsonObj, String tagName) throws JSONException {
        return (jsonObj.has(tagName)) ? jsonObj.getString(tagName) : null;
    }

}
