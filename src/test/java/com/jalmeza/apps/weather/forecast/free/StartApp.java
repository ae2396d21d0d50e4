/*
 * Prints the main screen as text after adding cities through the screen's own controls, for a
 * manual run against the local server. Each name is typed and added in turn. The loop waits for
 * either a new card or any toast, so an unknown city prints its message instead of timing out
 * after ten seconds.
 */
package com.jalmeza.apps.weather.forecast.free;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): starts the stub server, launches the app
 * under Robolectric, adds the cities of -Dcities (default London,Paris) through the main screen's
 * add control as a user would, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (String name : System.getProperty("cities", "London,Paris").split(",")) {
            final int before = list.getAdapter().getItemCount();
            // Cleared for each name so that a toast left by the previous name is not taken as this
            // one's answer.
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.edt_city)).setText(name);
            activity.findViewById(R.id.btn_add).performClick();
            Server.waitFor(() -> list.getAdapter().getItemCount() > before || ShadowToast.getLatestToast() != null);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println(name + ": " + ShadowToast.getTextOfLatestToast());
            }
        }
        // Laid out by hand so that each card has a view holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        System.out.println("== " + activity.getTitle() + " ==");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder card = new StringBuilder();
            texts(list.findViewHolderForAdapterPosition(i).itemView, card);
            System.out.println("[card " + (i + 1) + "]" + card);
        }
    }

    /**
     * Walks the view tree depth first and skips a hidden view together with all its children. Any
     * TextView, including subclasses, is printed as text and not searched further.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
