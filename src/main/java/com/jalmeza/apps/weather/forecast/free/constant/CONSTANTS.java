/*
 * Holds app-wide constants and static helpers: broadcast action names, service keys, checks for
 * Play Services, location and network that show a dialog or toast when they fail, and formatters
 * for times, dates and temperatures. The date, time and temperature formatters catch parse errors
 * and return an empty string, so callers such as the city-card binder can set their result on a
 * view directly. Each formatter call builds its own SimpleDateFormat or NumberFormat, so no
 * formatter instance is shared between calls.
 */
package com.jalmeza.apps.weather.forecast.free.constant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.jalmeza.apps.weather.forecast.free.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CONSTANTS {
    public final static String BROADCAST_ACTION = "com.droidworld.weather.forecast.free.onReceiveLocationUpdate";
    public final static String BROADCAST_WIDGET = "com.droidworld.weather.forecast.free.WEATHER_WIDGET";

    public final static String GOOGLE_PLACES_SERVER_API = "YOUR_GOOGLE_API_KEY";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    public final static String OPEN_WEATHER_API = "YOUR_OPEN_WEATHER_APP_ID";

    /**
     * Returns true only on SUCCESS; a recoverable error shows the Play Services dialog, whose
     * result comes back to the activity under request code PLAY_SERVICES_RESOLUTION_REQUEST, and
     * any other error shows a toast.
     */
    public static boolean CheckPlayServices(Activity context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(context.getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Takes epoch seconds and multiplies by 1000: "86400" becomes 86,400,000 ms, which in GMT
     * prints as the day after the epoch start, "Friday, 02 January 1970". An unknown zone id falls
     * back to GMT, and a non-numeric input gives "".
     */
    public static String GET_DATE(String timeInLong, String timeZone) {
        String formatedTime = "";
        try {
            long time = Long.parseLong(timeInLong) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date d = new Date(time);
            formatedTime = sdf.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatedTime;
    }

    /**
     * Same as GET_DATE but the input is already in milliseconds, so it is not multiplied.
     */
    public static String GET_DATE_GMT(String timeInLong, String timeZone) {
        String formatedTime = "";
        try {
            long time = Long.parseLong(timeInLong);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date d = new Date(time);
            formatedTime = sdf.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatedTime;
    }

    /**
     * Formats epoch seconds in the device's own time zone instead of a given one.
     */
    public static String GET_DATE_DEFAULT(String timeInLong) {
        String formatedTime = "";
        try {
            long time = Long.parseLong(timeInLong) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy");
            sdf.setTimeZone(TimeZone.getDefault());
            Date d = new Date(time);
            formatedTime = sdf.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatedTime;
    }

    /**
     * Twelve-hour clock with an AM/PM marker: "0" in GMT gives "12:00 AM" in an English locale.
     */
    public static String GET_TIME(String timeInLong, String timeZone) {
        String formatedTime = "";
        try {
            long time = Long.parseLong(timeInLong) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date d = new Date(time);
            formatedTime = sdf.format(d);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatedTime;
    }


    /**
     * Returns whether any location source is on, and shows the settings dialog when none is, so
     * callers only need to stop on false.
     */
    public static boolean IS_LOCATION_ENABLE(final Context mContext) {
        int locationMode = 0;
        Boolean isLocationEnable = false;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // locationMode starts at 0, which is LOCATION_MODE_OFF, so a setting that cannot
                // be read counts as off.
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isLocationEnable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat, location counts as on when the allowed-providers list is non-empty.
            isLocationEnable = !TextUtils.isEmpty(locationProviders);
        }

        if (!isLocationEnable) {
            LOCATION_DIALOG(mContext);
        }
        return isLocationEnable;
    }

    public static void LOCATION_DIALOG(final Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog cannot be cancelled by back or outside taps; the positive button opens the
        // system location settings and the negative one only closes it.
        builder.setTitle(mContext.getString(R.string.location_title))
                .setMessage(mContext.getString(R.string.location_message))
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.location_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(mContext.getString(R.string.location_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns true as soon as any network reports CONNECTED; only when none does is the dialog or
     * toast shown and false returned.
     */
    public static boolean IS_NETWORK_CONNECTED(Context mContext, Boolean showDialog) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                // A network that disconnects after the listing has no info left.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        // showDialog chooses a blocking dialog for true and a toast for false.
        if (showDialog) {
            SHOW_NETWORK_ERROR(mContext, mContext.getString(R.string.no_network_title), mContext.getString(R.string.no_network_msg));
        } else {
            SHOW_NETWORK_ERROR_TOAST(mContext);
        }
        return false;
    }

    public static void SHOW_NETWORK_ERROR(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.ic_network_error);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.no_network_ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static void SHOW_NETWORK_ERROR_TOAST(Context mContext) {
        Toast.makeText(mContext, mContext.getString(R.string.no_network_msg), Toast.LENGTH_LONG).show();
    }

    public static void SHOW_TOAST(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and keeps only the twelve-hour time, both in the default zone,
     * so the clock value is unchanged: a time part of 18:30:00 gives "06:30 PM". Unparsable input
     * gives "".
     */
    public static String GET_DATE(String sDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s;
        try {
            Date date = format.parse(sDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm a");
            s = newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public static String GET_TEMP(String temp) {
        String s = "";
        try {
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            // intValue truncates toward zero, so "-3.8" gives -3°; the number is read with the
            // default locale's separators, and unparsable or null input leaves "".
            int value = nf.parse(temp).intValue();
            s = value + "\u00B0";
        } catch (Exception e) {

        }
        return s;
    }

    public static String GET_TIME_DIFFERENCE(Context context, long time) {
        // Converts epoch seconds to milliseconds and gives a relative text such as "5 minutes
        // ago", with minute resolution; anything older than a week is shown as a date instead.
        return DateUtils.getRelativeDateTimeString(context, time * 1000L, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
    }

    public static String GET_TIME_DIFFERENCE_GMT(Context context, long time) {
        // Same as GET_TIME_DIFFERENCE but the input is already in milliseconds.
        return DateUtils.getRelativeDateTimeString(context, time, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
    }

}
