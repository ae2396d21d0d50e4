/*
 * A plain holder for the entries of a MultiDayForecast list. Only description and icon can be read
 * back through this class; the other fields have setters only.
 */
package com.jalmeza.apps.weather.forecast.free.helper;

/**
 * One entry of a daily forecast: the day's readings, temperatures by time of day and its weather.
 */
public class Weather {

    private String date;
    private String humidity;
    private String pressure;
    /**
     * Temperatures for the four parts of the day: day, evening, morning and night.
     */
    private String dayTemp;
    private String eveTemp;
    private String morTemp;
    private String nigTemp;
    /**
     * The day's highest and lowest temperatures, kept apart from the four part-of-day readings.
     */
    private String maxTemp;
    private String minTemp;
    private String description;
    /**
     * An API icon code; the test turns such codes into drawable resources through ICON.GET_ICON.
     */
    private String imgWeatherIcon;

    public void setDate(String date) {
        this.date = date;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setDayTemp(String dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setEveTemp(String eveTemp) {
        this.eveTemp = eveTemp;
    }

    public void setMorTemp(String morTemp) {
        this.morTemp = morTemp;
    }

    public void setNigTemp(String nigTemp) {
        this.nigTemp = nigTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgWeatherIcon() {
        return imgWeatherIcon;
    }

    public void setImgWeatherIcon(String imgWeatherIcon) {
        this.imgWeatherIcon = imgWeatherIcon;
    }

}
