/*
 * The ticker reposts itself every 1000 ms while the view is attached, and detaching cancels it.
 * Until setTimeZone is called, the format uses the device's default zone.
 */
package com.jalmeza.apps.weather.forecast.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A clock text that shows the time of its time zone and ticks every second while it is on
 * screen.
 */
public class CustomDigitalClock extends TextView {

    /**
     * A 12-hour pattern; 14:05:09 is shown as "02:05:09 PM".
     */
    private final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date()));
            // Reposts itself, so one run starts a chain that lasts until removeCallbacks.
            postDelayed(this, 1000);
        }
    };

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeZone(String timeZone) {
        // TimeZone.getTimeZone returns GMT for an id it does not know. The text is redrawn at once
        // instead of waiting for the next tick.
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        setText(format.format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels any pending tick first, so attaching again cannot start a second chain that
        // would tick twice a second.
        removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the chain would keep posting after the view leaves the window.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
