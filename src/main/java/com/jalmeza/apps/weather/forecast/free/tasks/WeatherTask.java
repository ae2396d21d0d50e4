package com.jalmeza.apps.weather.forecast.free.tasks;

import android.os.AsyncTask;

import com.jalmeza.apps.weather.forecast.free.listener.OnRetrieveWeatherData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Runs one fetch from the weather or time-zone API in the background. Its result goes to the
 * listener on the main thread; any failure (no answer, an error status such as 404 for an unknown
 * city, or an answer that does not parse) gives null.
 */
abstract class WeatherTask<Result> extends AsyncTask<String, Void, Result> {

    protected final OnRetrieveWeatherData listener;

    WeatherTask(OnRetrieveWeatherData listener) {
        this.listener = listener;
    }

    /**
     * Fetches and parses the answer for the one parameter given to execute.
     */
    protected abstract Result fetch(String param) throws Exception;

    @Override
    protected Result doInBackground(String... params) {
        try {
            return fetch(params[0]);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject GET_JSON(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
