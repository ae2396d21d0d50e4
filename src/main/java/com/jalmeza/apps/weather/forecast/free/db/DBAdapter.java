/*
 * openDataBase must run before DBHelper touches db, and closeDataBase closes the same shared
 * handle. The schema is created once, when the database file does not yet exist; at version 1 an
 * upgrade does nothing.
 */
package com.jalmeza.apps.weather.forecast.free.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database for DBHelper, which reads and writes through db, and creates the city
 * weather table with the columns of DBConstants. db is null when the database could not be
 * opened.
 */
public class DBAdapter extends SQLiteOpenHelper {

    /**
     * Name of the database file the helper opens or creates for the app.
     */
    private static final String DATABASE_NAME = "weather.db";
    /**
     * Raising this number calls onUpgrade, which is empty, so the table would keep its current
     * columns.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * One static handle for every caller. It stays null until openDataBase succeeds, and is null
     * again after a failed open.
     */
    public static SQLiteDatabase db;

    /**
     * Private, so instances are made only inside openDataBase.
     */
    private DBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Every column is TEXT except the current-location column, which is INTEGER. The table has
        // no primary key or unique constraint, so it does not reject a repeated id by itself.
        database.execSQL("CREATE TABLE " + DBConstants.TABLE_CITY_WEATHER + " ("
                + DBConstants.CITY_WEATHER_FIELD_ID + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_NAME + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_LATITUDE + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_LONGITUDE + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_SUNRISE + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_SUNSET + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_TEMP + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_TEMP_MIN + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_CURRENT_LOCATION + " INTEGER, "
                + DBConstants.CITY_WEATHER_FIELD_TEMP_MAX + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_ICON + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_DESC + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_HUMMIDITY + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_PRESSURE + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_LAST_UPDATE + " TEXT, "
                + DBConstants.CITY_WEATHER_FIELD_TIMEZONE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Uses the application context so the helper holds no activity. Any exception from creating or
     * opening the database leaves db null instead of propagating.
     */
    public static void openDataBase(Context context) {
        try {
            db = new DBAdapter(context.getApplicationContext()).getWritableDatabase();
        } catch (Exception e) {
            db = null;
        }
    }

    public static void closeDataBase() {
        // Skips a null or already closed handle. db is not reset afterward, so later use must call
        // openDataBase again.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
