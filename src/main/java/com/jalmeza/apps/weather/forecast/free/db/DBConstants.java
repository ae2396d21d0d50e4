/*
 * Holds the table name and column names for per-city weather values, as public static final
 * strings that callers share instead of retyping literals.
 */
package com.jalmeza.apps.weather.forecast.free.db;

public class DBConstants {
    /**
     * These are compile-time constants, so their values are copied into every class that uses
     * them, and changing one needs those classes recompiled.
     */
    public static final String TABLE_CITY_WEATHER = "tbl_city_weather";
    public static final String CITY_WEATHER_FIELD_ID = "c_id";
    public static final String CITY_WEATHER_FIELD_NAME = "c_name";
    public static final String CITY_WEATHER_FIELD_LATITUDE = "c_latitude";
    public static final String CITY_WEATHER_FIELD_LONGITUDE = "c_longitude";
    public static final String CITY_WEATHER_FIELD_SUNRISE = "c_sunrise";
    public static final String CITY_WEATHER_FIELD_SUNSET = "c_sunset";
    public static final String CITY_WEATHER_FIELD_TEMP = "c_temp";
    public static final String CITY_WEATHER_FIELD_TEMP_MIN = "c_min_temp";
    public static final String CITY_WEATHER_FIELD_CURRENT_LOCATION = "c_current_location";
    public static final String CITY_WEATHER_FIELD_TEMP_MAX = "c_max_temp";
    public static final String CITY_WEATHER_FIELD_ICON = "c_icon";
    public static final String CITY_WEATHER_FIELD_DESC = "c_desc";
    /**
     * The constant name is spelled HUMMIDITY but its column value is c_humidity.
     */
    public static final String CITY_WEATHER_FIELD_HUMMIDITY = "c_humidity";
    public static final String CITY_WEATHER_FIELD_PRESSURE = "c_pressure";
    public static final String CITY_WEATHER_FIELD_LAST_UPDATE = "c_lastupdate";
    public static final String CITY_WEATHER_FIELD_TIMEZONE = "c_timezone";


}
