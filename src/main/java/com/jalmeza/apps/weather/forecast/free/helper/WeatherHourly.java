/*
 * A holder for the entries of a HourlyForecast list. date, maxTemp and minTemp have setters only,
 * while the time, readings, description and icon are read back.
 */
package com.jalmeza.apps.weather.forecast.free.helper;

/**
 * One three-hourly forecast entry: its time (dt and dt_txt), readings and weather.
 */
public class WeatherHourly {

    private String date;
    /**
     * The readable time of the entry, kept apart from date, which has no getter here.
     */
    private String dateHour;
    private String humidity;
    private String pressure;
    /**
     * Kept as the API string. The hourly screen test expects the shown value to be its
     * whole-number part.
     */
    private String temprature;
    private String maxTemp;
    private String minTemp;
    private String description;
    private String imgWeatherIcon;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateHour() {
        return dateHour;
    }

    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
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
