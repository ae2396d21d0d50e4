package com.jalmeza.apps.weather.forecast.free.listener;

import android.view.View;
import android.widget.ImageView;

import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;

/**
 * Clicks on a city card: its refresh icon and its city name. Each callback does nothing here, so a
 * listener overrides only the ones it needs.
 */
public class OnCustomClickListener {

    public void OnRefreshLocation(int position, OneDayForecast weather, ImageView refreshImage) {
    }

    public void OnClick(View v, int position) {
    }
}
