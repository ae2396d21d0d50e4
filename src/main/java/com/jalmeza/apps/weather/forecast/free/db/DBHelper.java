/*
 * Stores and reads per-city weather rows in tbl_city_weather, mapping each OneDayForecast field to
 * a c_ column and back. Every method opens the shared DBAdapter database, works through
 * DBAdapter.db and closes it again, each database step inside the one static lock so threads do
 * not interleave on that shared handle. The three update methods write by c_id and fall back to
 * insertWeather when no row matched, so they act as upserts. The current-location flag is a 0/1
 * column that ClearCurrentWeather resets on every row before UpdateWeatherCurrentWeather sets it
 * on one row, and the readers rebuild OneDayForecast objects from rows.
 */
package com.jalmeza.apps.weather.forecast.free.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;

import java.util.ArrayList;

public class DBHelper {

	/**
	 * Class-wide monitor guarding every open, query, write and close on DBAdapter's static db
	 * field; a Java monitor is reentrant, so a thread holding it may call another method here
	 * without blocking itself.
	 */
	private static final Object lock = new Object();

	// Insert a new city weather row
	public static long insertWeather(Context mContext, OneDayForecast Weather) {
		// No try/catch here, so an exception from the database reaches the caller, unlike the
		// update methods, which turn it into a result of 0.
		synchronized (lock) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("c_desc", Weather.getDescription()); // Weather
																	// Description
			initialValues.put("c_humidity", Weather.getHumidity()); // Weather
																	// Humidity
			initialValues.put("c_icon", Weather.getImgWeatherIcon()); // Weather
																	  // Icon
			initialValues.put("c_id", Weather.getId()); // City id
			// The forecast's own date is stored here, while the update methods store the save time
			// in this column, both in epoch seconds.
			initialValues.put("c_lastupdate", Weather.getDate()); // Last
																  // Update
			initialValues.put("c_name", Weather.getCityName()); // City Name
			initialValues.put("c_pressure", Weather.getPressure());
			initialValues.put("c_sunrise", Weather.getSunrise());
			initialValues.put("c_sunset", Weather.getSunset());
			initialValues.put("c_temp", Weather.getTemprature());
			initialValues.put("c_max_temp", Weather.getMaxTemp());

			initialValues.put("c_latitude", Weather.getLatitude());
			initialValues.put("c_longitude", Weather.getLongitude());
			initialValues.put("c_min_temp", Weather.getMinTemp());
			initialValues.put("c_timezone", Weather.getTimeZone());
			// Stored as 1 or 0 because the readers treat only an integer value of 1 as true.
			initialValues.put("c_current_location", Weather.IsCurrentLocation() ? 1 : 0);
			DBAdapter.openDataBase(mContext);
			// No lookup for an existing row with this c_id is made here; the update methods do
			// that before calling in.
			long done = DBAdapter.db.insert("tbl_city_weather", null, initialValues);
			DBAdapter.closeDataBase();
			return done;
		}
	}

	// Update the row of this city id, insert it if none exists
	public static long UpdateWeather(Context mContext, OneDayForecast Weather) {
		long done;
		// Any exception while building or writing the row ends the method with 0, and then no
		// insert is tried.
		try {
			synchronized (lock) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("c_desc", Weather.getDescription());
				initialValues.put("c_humidity", Weather.getHumidity());
				initialValues.put("c_icon", Weather.getImgWeatherIcon());
				initialValues.put("c_id", Weather.getId());
				// An update stores the time of saving, as a string of epoch seconds. A plain
				// insert stores the forecast's own date instead.
				initialValues.put("c_lastupdate", "" + System.currentTimeMillis() / 1000);
				initialValues.put("c_name", Weather.getCityName());
				initialValues.put("c_pressure", Weather.getPressure());
				initialValues.put("c_sunrise", Weather.getSunrise());
				initialValues.put("c_sunset", Weather.getSunset());
				initialValues.put("c_temp", Weather.getTemprature());
				initialValues.put("c_latitude", Weather.getLatitude());
				initialValues.put("c_longitude", Weather.getLongitude());
				initialValues.put("c_max_temp", Weather.getMaxTemp());
				initialValues.put("c_min_temp", Weather.getMinTemp());
				initialValues.put("c_timezone", Weather.getTimeZone());
				initialValues.put("c_current_location", Weather.IsCurrentLocation() ? 1 : 0);
				DBAdapter.openDataBase(mContext);
				// The result is the update call's count of matched rows, which decides below
				// whether an insert follows.
				done = DBAdapter.db.update("tbl_city_weather", initialValues, "c_id=?",
						new String[] { String.valueOf(Weather.getId()) });
				DBAdapter.closeDataBase();

			}
		} catch (Exception e) {
			return 0;
		}
		// Example: a forecast whose id is 42 with no row yet gives done 0, so insertWeather adds
		// the row and its result is returned instead of the count. The insert takes the lock again
		// in its own call, separate from the update above.
		if (done == 0) {
			done = insertWeather(mContext, Weather);
		}
		return done;
	}

	/**
	 * Sets c_current_location to 0 on all rows and returns the update's row count, or 0 if an
	 * exception was thrown.
	 */
	public static long ClearCurrentWeather(Context mContext) {
		long done = 0;
		try {
			synchronized (lock) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("c_current_location", 0); // State
				DBAdapter.openDataBase(mContext);
				// A null where-clause and null arguments make the update apply to every row in the
				// table.
				done = DBAdapter.db.update("tbl_city_weather", initialValues, null, null);
				DBAdapter.closeDataBase();

			}
		} catch (Exception e) {
			return 0;
		}
		return done;
	}

	// Update the row of this city id as current location, insert it if none exists
	public static long UpdateWeatherCurrentWeather(Context mContext, OneDayForecast Weather) {
		long done;
		// Runs before the update below so that the flag just written for this city is not wiped by
		// the reset. It takes and releases the lock itself, so the two steps are separate locked
		// sections.
		ClearCurrentWeather(mContext);
		try {
			synchronized (lock) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("c_desc", Weather.getDescription());
				initialValues.put("c_humidity", Weather.getHumidity());
				initialValues.put("c_icon", Weather.getImgWeatherIcon());
				initialValues.put("c_id", Weather.getId());
				initialValues.put("c_lastupdate", "" + System.currentTimeMillis() / 1000);
				initialValues.put("c_name", Weather.getCityName());
				initialValues.put("c_pressure", Weather.getPressure());
				initialValues.put("c_sunrise", Weather.getSunrise());
				initialValues.put("c_sunset", Weather.getSunset());
				initialValues.put("c_temp", Weather.getTemprature());
				initialValues.put("c_latitude", Weather.getLatitude());
				initialValues.put("c_longitude", Weather.getLongitude());
				initialValues.put("c_max_temp", Weather.getMaxTemp());
				initialValues.put("c_min_temp", Weather.getMinTemp());
				initialValues.put("c_timezone", Weather.getTimeZone());
				// Written as a constant 1 rather than from the forecast, so the saved row becomes
				// the current location even if the object's flag is false.
				initialValues.put("c_current_location", 1);
				DBAdapter.openDataBase(mContext);
				done = DBAdapter.db.update("tbl_city_weather", initialValues, "c_id=?",
						new String[] { String.valueOf(Weather.getId()) });
				DBAdapter.closeDataBase();

			}
		} catch (Exception e) {
			return 0;
		}
		if (done == 0) {
			// A new row is the current location too, whatever the forecast's own flag says.
			Weather.IsCurrentLocation(true);
			done = insertWeather(mContext, Weather);
		}
		return done;
	}

	// Update the row of this city id keeping its location flag, insert it if none exists
	public static long UpdateWeatherWithoutLocation(Context mContext, OneDayForecast Weather) {
		// Same upsert as UpdateWeather, except that c_current_location is left out of the update,
		// so an existing row keeps its stored flag.
		long done;
		try {
			synchronized (lock) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("c_desc", Weather.getDescription());
				initialValues.put("c_humidity", Weather.getHumidity());
				initialValues.put("c_icon", Weather.getImgWeatherIcon());
				initialValues.put("c_id", Weather.getId());
				initialValues.put("c_lastupdate", "" + System.currentTimeMillis() / 1000);
				initialValues.put("c_name", Weather.getCityName());
				initialValues.put("c_pressure", Weather.getPressure());
				initialValues.put("c_sunrise", Weather.getSunrise());
				initialValues.put("c_sunset", Weather.getSunset());
				initialValues.put("c_temp", Weather.getTemprature());
				initialValues.put("c_latitude", Weather.getLatitude());
				initialValues.put("c_longitude", Weather.getLongitude());
				initialValues.put("c_max_temp", Weather.getMaxTemp());
				initialValues.put("c_min_temp", Weather.getMinTemp());
				initialValues.put("c_timezone", Weather.getTimeZone());
				DBAdapter.openDataBase(mContext);
				done = DBAdapter.db.update("tbl_city_weather", initialValues, "c_id=?",
						new String[] { String.valueOf(Weather.getId()) });
				DBAdapter.closeDataBase();
			}
		} catch (Exception e) {
			return 0;
		}
		// On the insert path the flag does get written, taken from the forecast's own
		// IsCurrentLocation value.
		if (done == 0) {
			done = insertWeather(mContext, Weather);
		}
		return done;
	}

	// Delete city which selected
	public static long DeleteWeather(Context mContext, OneDayForecast Weather) {
		synchronized (lock) {
			DBAdapter.openDataBase(mContext);
			// Removes every row whose c_id equals the forecast's id and returns the number
			// removed; exceptions are not caught here.
			long done = DBAdapter.db.delete("tbl_city_weather", "c_id=?",
					new String[] { String.valueOf(Weather.getId()) });
			DBAdapter.closeDataBase();
			return done;
		}
	}

	/**
	 * Fetch All Weather Data.
	 */
	public static ArrayList<OneDayForecast> getWeatherData(Context mContext) {
		synchronized (lock) {
			ArrayList<OneDayForecast> weatherList = new ArrayList<OneDayForecast>();
			// c_id appears twice; values are read back by column name, so both copies give the
			// same value.
			String[] columns = new String[] { "c_id", "c_desc", "c_humidity", "c_icon", "c_id",
					"c_lastupdate", "c_name", "c_pressure", "c_sunrise", "c_sunset", "c_temp",
					"c_max_temp", "c_min_temp", "c_latitude", "c_longitude", "c_timezone",
					"c_current_location" };
			Cursor cursor = null;
			DBAdapter.openDataBase(mContext);
			// If opening the database left no handle, the caller gets null rather than an empty
			// list.
			if (DBAdapter.db == null) {
				return null;
			}
			// The first argument asks for distinct rows, so rows equal in all the listed columns
			// come back once.
			cursor = DBAdapter.db.query(true, "tbl_city_weather", columns, null, null, null, null,
					null, null);
			try {
				// An empty table gives an empty list; null is kept for the no-database and
				// exception cases.
				if (cursor.getCount() == 0) {
					cursor.close();
					DBAdapter.closeDataBase();
					return weatherList;
				}

				cursor.moveToFirst();
				do {
					OneDayForecast weatherItem = new OneDayForecast();
					weatherItem.setDescription(cursor.getString(cursor.getColumnIndex("c_desc")));
					weatherItem.setHumidity(cursor.getString(cursor.getColumnIndex("c_humidity")));
					weatherItem
							.setImgWeatherIcon(cursor.getString(cursor.getColumnIndex("c_icon")));
					weatherItem.setId(cursor.getString(cursor.getColumnIndex("c_id")));
					// c_lastupdate may hold the forecast's own date or the save time in epoch
					// seconds, depending on which write method stored the row; both end up in the
					// date field.
					weatherItem.setDate(cursor.getString(cursor.getColumnIndex("c_lastupdate")));
					weatherItem.setCityName(cursor.getString(cursor.getColumnIndex("c_name")));
					weatherItem.setPressure(cursor.getString(cursor.getColumnIndex("c_pressure")));
					weatherItem.setSunrise(cursor.getString(cursor.getColumnIndex("c_sunrise")));
					weatherItem.setSunset(cursor.getString(cursor.getColumnIndex("c_sunset")));
					weatherItem.setTemprature(cursor.getString(cursor.getColumnIndex("c_temp")));
					weatherItem.setMaxTemp(cursor.getString(cursor.getColumnIndex("c_max_temp")));
					weatherItem.setMinTemp(cursor.getString(cursor.getColumnIndex("c_min_temp")));
					weatherItem.setTimeZone(cursor.getString(cursor.getColumnIndex("c_timezone")));
					weatherItem.setLatitude(cursor.getString(cursor.getColumnIndex("c_latitude")));
					weatherItem.setLongitude(cursor.getString(cursor.getColumnIndex("c_longitude")));
					// Any stored value other than 1 reads as false.
					weatherItem.IsCurrentLocation(cursor.getInt(cursor.getColumnIndex("c_current_location")) == 1);
					weatherList.add(weatherItem);
				} while (cursor.moveToNext());
				cursor.close();
				DBAdapter.closeDataBase();
				return weatherList;

			} catch (Exception e) {
				// On an exception the partly filled list is dropped and null is returned.
				System.out.println("Exception:   " + e.toString());
				return null;
			} finally {
				if (!cursor.isClosed()) {
					cursor.close();
				}
				DBAdapter.closeDataBase();
			}
		}
	}

	/**
	 * Fetch Weather Data of current Location.
	 */
	public static OneDayForecast getWeatherDataCurrentLocation(Context mContext) {
		synchronized (lock) {
			String[] columns = new String[] { "c_id", "c_desc", "c_humidity", "c_icon", "c_id",
					"c_lastupdate", "c_name", "c_pressure", "c_sunrise", "c_sunset", "c_temp",
					"c_max_temp", "c_min_temp", "c_latitude", "c_longitude", "c_timezone",
					"c_current_location" };
			Cursor cursor = null;
			DBAdapter.openDataBase(mContext);
			if (DBAdapter.db == null) {
				return null;
			}
			// Only rows whose flag is 1 are selected; an empty result gives null, not an empty
			// object.
			cursor = DBAdapter.db.query(true, "tbl_city_weather", columns, "c_current_location=1",
					null, null, null, null, null);
			try {
				if (cursor.getCount() == 0) {
					cursor.close();
					DBAdapter.closeDataBase();
					return null;
				}

				// Only the first matching row is turned into a forecast; any further flagged rows
				// are ignored.
				cursor.moveToFirst();
				OneDayForecast weatherItem = new OneDayForecast();
				weatherItem.setDescription(cursor.getString(cursor.getColumnIndex("c_desc")));
				weatherItem.setHumidity(cursor.getString(cursor.getColumnIndex("c_humidity")));
				weatherItem.setImgWeatherIcon(cursor.getString(cursor.getColumnIndex("c_icon")));
				weatherItem.setId(cursor.getString(cursor.getColumnIndex("c_id")));
				weatherItem.setDate(cursor.getString(cursor.getColumnIndex("c_lastupdate")));
				weatherItem.setCityName(cursor.getString(cursor.getColumnIndex("c_name")));
				weatherItem.setPressure(cursor.getString(cursor.getColumnIndex("c_pressure")));
				weatherItem.setSunrise(cursor.getString(cursor.getColumnIndex("c_sunrise")));
				weatherItem.setSunset(cursor.getString(cursor.getColumnIndex("c_sunset")));
				weatherItem.setTemprature(cursor.getString(cursor.getColumnIndex("c_temp")));
				weatherItem.setMaxTemp(cursor.getString(cursor.getColumnIndex("c_max_temp")));
				weatherItem.setMinTemp(cursor.getString(cursor.getColumnIndex("c_min_temp")));
				weatherItem.setTimeZone(cursor.getString(cursor.getColumnIndex("c_timezone")));
				weatherItem.setLatitude(cursor.getString(cursor.getColumnIndex("c_latitude")));
				weatherItem.setLongitude(cursor.getString(cursor.getColumnIndex("c_longitude")));
				weatherItem.IsCurrentLocation(cursor.getInt(cursor.getColumnIndex("c_current_location")) == 1);
				cursor.close();
				DBAdapter.closeDataBase();
				return weatherItem;

			} catch (Exception e) {
				System.out.println("Exception:   " + e.toString());
				return null;
			} finally {
				if (!cursor.isClosed()) {
					cursor.close();
				}
				DBAdapter.closeDataBase();
			}
		}
	}

	/**
	 * Returns lightweight forecasts holding only id, city name and time zone, for listing cities
	 * without loading their weather values.
	 */
	public static ArrayList<OneDayForecast> getCitiesList(Context mContext) {

		synchronized (lock) {
			ArrayList<OneDayForecast> weatherList = new ArrayList<OneDayForecast>();
			// With only these three columns in a distinct query, rows that agree on id, name and
			// time zone come back as one item.
			String[] columns = new String[] { "c_id", "c_name", "c_timezone" };
			Cursor cursor = null;
			DBAdapter.openDataBase(mContext);
			if (DBAdapter.db == null) {
				return null;
			}
			cursor = DBAdapter.db.query(true, "tbl_city_weather", columns, null, null, null, null,
					null, null);
			try {
				if (cursor.getCount() == 0) {
					cursor.close();
					DBAdapter.closeDataBase();
					return weatherList;
				}

				cursor.moveToFirst();
				do {
					// Fields other than the three set below keep whatever a new OneDayForecast
					// starts with.
					OneDayForecast weatherItem = new OneDayForecast();
					weatherItem.setId(cursor.getString(cursor.getColumnIndex("c_id")));
					weatherItem.setCityName(cursor.getString(cursor.getColumnIndex("c_name")));
					weatherItem.setTimeZone(cursor.getString(cursor.getColumnIndex("c_timezone")));

					weatherList.add(weatherItem);
				} while (cursor.moveToNext());
				cursor.close();
				DBAdapter.closeDataBase();
				return weatherList;

			} catch (Exception e) {
				// As in the other readers, a failure mid-loop returns null instead of the items
				// read so far.
				System.out.println("Exception:   " + e.toString());
				return null;
			} finally {
				if (!cursor.isClosed()) {
					cursor.close();
				}
				DBAdapter.closeDataBase();
			}
		}
	}

}
