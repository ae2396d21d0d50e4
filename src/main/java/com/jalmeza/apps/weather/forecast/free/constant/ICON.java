/*
 * Maps a weather condition code string to Android resource ids for four uses: a small colored
 * icon, an animation, a screen background and a large icon. Each method takes the same kind of
 * code, a two-digit condition followed by a "d" or "n" suffix, runs it through its own string
 * switch and returns the matching R id. The methods share no state and each knows the same
 * eighteen codes, so a new code must be added to every switch separately or it yields 0 in the one
 * that lacks it.
 */
package com.jalmeza.apps.weather.forecast.free.constant;

import com.jalmeza.apps.weather.forecast.free.R;

/**
 * Only static lookups live here and there is no instance state, so the methods can be called from
 * anywhere in any order.
 */
public class ICON {

    /**
     * Returns an R.drawable id for a condition code, or 0 when the code is null or not one of the
     * eighteen cases; 0 is never a valid Android resource id, so callers can test for it.
     */
    public static int GET_ICON(String icon) {
        int icon1 = 0;
        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if (icon != null) {

            // Matching is exact and case-sensitive: "01d" gives clear_day_colored, while "01D" or
            // " 01d" matches nothing and leaves 0.
            switch (icon) {
                case "01d":
                    icon1 = R.drawable.clear_day_colored;
                    break;
                case "02d":
                    icon1 = R.drawable.partly_cloudy_day_colored;
                    break;
                // 03d and 03n both give cloudy_material, while 04d and 04n differ
                // (cloudy_day_colored versus cloudy_colored).
                case "03d":
                    icon1 = R.drawable.cloudy_material;
                    break;
                case "04d":
                    icon1 = R.drawable.cloudy_day_colored;
                    break;
                case "09d":
                    icon1 = R.drawable.rain_and_cloud_colored;
                    break;
                case "10d":
                    icon1 = R.drawable.rain_colored;
                    break;
                case "11d":
                    icon1 = R.drawable.thunderstorm_colored;
                    break;
                case "13d":
                    icon1 = R.drawable.snow_colored;
                    break;
                case "50d":
                    icon1 = R.drawable.wind_colored;
                    break;
                // Among night codes only 01n, 02n and 04n pick a different drawable from their day
                // code; the rest reuse the day image.
                case "01n":
                    icon1 = R.drawable.clear_night_colored;
                    break;
                case "02n":
                    icon1 = R.drawable.partly_cloudy_night_colored;
                    break;
                case "03n":
                    icon1 = R.drawable.cloudy_material;
                    break;
                case "04n":
                    icon1 = R.drawable.cloudy_colored;
                    break;
                case "09n":
                    icon1 = R.drawable.rain_and_cloud_colored;
                    break;
                case "10n":
                    icon1 = R.drawable.rain_colored;
                    break;
                case "11n":
                    icon1 = R.drawable.thunderstorm_colored;
                    break;
                case "13n":
                    icon1 = R.drawable.snow_colored;
                    break;
                case "50n":
                    icon1 = R.drawable.wind_colored;
                    break;
            }
        }
        // There is no default branch, so an unmatched code falls through and the initial 0 is
        // returned.
        return icon1;
    }

    /**
     * Same lookup as GET_ICON but returns R.anim animation ids, again 0 for null or unknown codes.
     * Codes 03 and 04, day or night, all share cloudy_anim, and 09 maps to sleet_anim.
     */
    public static int GET_ANIMATION_ICON(String icon) {
        int icon1 = 0;
        if (icon != null) {
            switch (icon) {
                case "01d":
                    icon1 = R.anim.clear_day_anim;
                    break;
                case "02d":
                    icon1 = R.anim.partly_cloudy_day_anim;
                    break;
                case "03d":
                    icon1 = R.anim.cloudy_anim;
                    break;
                case "04d":
                    icon1 = R.anim.cloudy_anim;
                    break;
                case "09d":
                    icon1 = R.anim.sleet_anim;
                    break;
                case "10d":
                    icon1 = R.anim.rain_anim;
                    break;
                case "11d":
                    icon1 = R.anim.thunderstorm_anim;
                    break;
                case "13d":
                    icon1 = R.anim.snow_anim;
                    break;
                case "50d":
                    icon1 = R.anim.wind_anim;
                    break;
                case "01n":
                    icon1 = R.anim.clear_night_anim;
                    break;
                case "02n":
                    icon1 = R.anim.partly_cloudy_night_anim;
                    break;
                case "03n":
                    icon1 = R.anim.cloudy_anim;
                    break;
                case "04n":
                    icon1 = R.anim.cloudy_anim;
                    break;
                case "09n":
                    icon1 = R.anim.sleet_anim;
                    break;
                case "10n":
                    icon1 = R.anim.rain_anim;
                    break;
                case "11n":
                    icon1 = R.anim.thunderstorm_anim;
                    break;
                case "13n":
                    icon1 = R.anim.snow_anim;
                    break;
                case "50n":
                    icon1 = R.anim.wind_anim;
                    break;
            }
        }
        return icon1;
    }

    /**
     * Groups codes into backgrounds: 02, 03 and 04 give bg4; 09, 10 and 11 give bg1; 13 gives bg2;
     * 50 gives bg5, the same for both suffixes. Only 01 depends on the suffix, with 01d giving bg6
     * and 01n giving bg3. Null or unknown codes give 0.
     */
    public static int GET_BACKGOUND(String icon) {
        int icon1 = 0;
        if (icon != null) {
            switch (icon) {
                case "01d":
                    icon1 = R.drawable.bg6;
                    break;
                case "02d":
                    icon1 = R.drawable.bg4;
                    break;
                case "03d":
                    icon1 = R.drawable.bg4;
                    break;
                case "04d":
                    icon1 = R.drawable.bg4;
                    break;
                case "09d":
                    icon1 = R.drawable.bg1;
                    break;
                case "10d":
                    icon1 = R.drawable.bg1;
                    break;
                case "11d":
                    icon1 = R.drawable.bg1;
                    break;
                case "13d":
                    icon1 = R.drawable.bg2;
                    break;
                case "50d":
                    icon1 = R.drawable.bg5;
                    break;
                case "01n":
                    icon1 = R.drawable.bg3;
                    break;
                case "02n":
                    icon1 = R.drawable.bg4;
                    break;
                case "03n":
                    icon1 = R.drawable.bg4;
                    break;
                case "04n":
                    icon1 = R.drawable.bg4;
                    break;
                case "09n":
                    icon1 = R.drawable.bg1;
                    break;
                case "10n":
                    icon1 = R.drawable.bg1;
                    break;
                case "11n":
                    icon1 = R.drawable.bg1;
                    break;
                case "13n":
                    icon1 = R.drawable.bg2;
                    break;
                case "50n":
                    icon1 = R.drawable.bg5;
                    break;
            }
        }
        return icon1;
    }

    /**
     * Returns a large drawable, folding conditions into few images: 03 and 04 give cloudy_big, and
     * 09, 10, 11 and 13 all give rain_big for both suffixes. Null or unknown codes give 0.
     */
    public static int GET_BIG_ICON(String icon) {
        int icon1 = 0;
        if (icon != null) {
            switch (icon) {
                case "01d":
                    icon1 = R.drawable.sun_big;
                    break;
                case "02d":
                    icon1 = R.drawable.cloudy_sun_big;
                    break;
                case "03d":
                    icon1 = R.drawable.cloudy_big;
                    break;
                case "04d":
                    icon1 = R.drawable.cloudy_big;
                    break;
                case "09d":
                    icon1 = R.drawable.rain_big;
                    break;
                case "10d":
                    icon1 = R.drawable.rain_big;
                    break;
                case "11d":
                    icon1 = R.drawable.rain_big;
                    break;
                case "13d":
                    icon1 = R.drawable.rain_big;
                    break;
                // 50d shares sun_big with 01d, just as 50n shares mist_day_big with 01n below.
                case "50d":
                    icon1 = R.drawable.sun_big;
                    break;
                // Night codes use only mist_day_big, cloudy_big and rain_big, so sun_big and
                // cloudy_sun_big are never returned for an "n" suffix.
                case "01n":
                    icon1 = R.drawable.mist_day_big;
                    break;
                case "02n":
                    icon1 = R.drawable.cloudy_big;
                    break;
                case "03n":
                    icon1 = R.drawable.cloudy_big;
                    break;
                case "04n":
                    icon1 = R.drawable.cloudy_big;
                    break;
                case "09n":
                    icon1 = R.drawable.rain_big;
                    break;
                case "10n":
                    icon1 = R.drawable.rain_big;
                    break;
                case "11n":
                    icon1 = R.drawable.rain_big;
                    break;
                case "13n":
                    icon1 = R.drawable.rain_big;
                    break;
                case "50n":
                    icon1 = R.drawable.mist_day_big;
                    break;
            }
        }
        return icon1;
    }
}
