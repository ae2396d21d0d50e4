/*
 * Binds a list of per-city current-weather records to cards in a RecyclerView and keeps that list,
 * the local database and the views in step. onBindViewHolder fills one card from one
 * OneDayForecast and gives its ViewHolder a listener that either spins the refresh icon and
 * forwards the refresh to the listener passed in, or opens DayWiseActivity with that city's
 * values. Swipe and drag gestures arrive through ItemTouchHelperAdapter: a dismiss deletes the
 * item from the list and the database and offers an undo snackbar, while a move only reorders the
 * list. addCity and updateCities change the list from outside; the adapter keeps the caller's list
 * object, not a copy, so the caller sees every change.
 */
package com.jalmeza.apps.weather.forecast.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeza.apps.weather.forecast.free.DayWiseActivity;
import com.jalmeza.apps.weather.forecast.free.R;
import com.jalmeza.apps.weather.forecast.free.constant.CONSTANTS;
import com.jalmeza.apps.weather.forecast.free.constant.ICON;
import com.jalmeza.apps.weather.forecast.free.db.DBHelper;
import com.jalmeza.apps.weather.forecast.free.helper.OneDayForecast;
import com.jalmeza.apps.weather.forecast.free.listener.ItemTouchHelperAdapter;
import com.jalmeza.apps.weather.forecast.free.listener.OnCustomClickListener;
import com.jalmeza.apps.weather.forecast.free.views.CustomDigitalClock;
import com.jalmeza.apps.weather.forecast.free.views.ImageViewAnim;

import java.util.ArrayList;
import java.util.Locale;

public class CityWeatherAdapter extends RecyclerView.Adapter<CityWeatherAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Used only as the anchor view for the removed and restored snackbars.
     */
    private SwipeRefreshLayout swipeLayout;
    private ArrayList<OneDayForecast> weatherInfo;
    private OnCustomClickListener onLocationRefreshListener;
    private Context mContext;
    /**
     * Last dismissed item and its index, kept for undo; a second dismiss overwrites both, so only
     * the latest removal can be restored.
     */
    OneDayForecast removedData;
    int removedPos;

    public CityWeatherAdapter(Context mContext, ArrayList<OneDayForecast> weatherInfo, SwipeRefreshLayout swipeLayout, OnCustomClickListener onLocationRefreshListener) {
        this.weatherInfo = weatherInfo;
        this.mContext = mContext;
        this.swipeLayout = swipeLayout;
        this.onLocationRefreshListener = onLocationRefreshListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_city_weather, null);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final OneDayForecast weather = weatherInfo.get(position);
        String timeZone = weather.getTimeZone();
        viewHolder.txtCity.setText(weather.getCityName());
        // The description is upper-cased with the device's default locale.
        viewHolder.txtDesc.setText(weather.getDescription().toUpperCase(Locale.getDefault()));
        viewHolder.txtSunRise.setText(CONSTANTS.GET_TIME(weather.getSunrise(), timeZone));
        viewHolder.txtHumidity.setText(weather.getHumidity());
        viewHolder.txtSunSet.setText(CONSTANTS.GET_TIME(weather.getSunset(), timeZone));
        viewHolder.txtPressure.setText(weather.getPressure());
        // GET_TEMP keeps only the integer part and adds a degree sign, so "22.7" shows as 22°.
        viewHolder.txtTemp.setText(CONSTANTS.GET_TEMP(weather.getTemprature()));

        viewHolder.txtTempMax.setText(CONSTANTS.GET_TEMP(weather.getMaxTemp()));
        viewHolder.txtTempMin.setText(CONSTANTS.GET_TEMP(weather.getMinTemp()));
        // The clock is shown only when a time zone is known; INVISIBLE rather than GONE keeps its
        // space, so the card's layout does not shift.
        if (timeZone != null) {
            viewHolder.txtTime.setTimeZone(timeZone);
            viewHolder.txtTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtTime.setVisibility(View.INVISIBLE);
        }
        String icon = weather.getImgWeatherIcon();
        viewHolder.imgWeatherIcon.AddAnimation(ICON.GET_ANIMATION_ICON(icon));

        // The date field holds epoch seconds as a string; Long.parseLong throws on a non-numeric
        // value here, while GET_DATE on the next line catches the same case and returns an empty
        // string.
        viewHolder.txtLastUpdate.setText(CONSTANTS.GET_TIME_DIFFERENCE(mContext, Long.parseLong(weather.getDate())));
        viewHolder.txtDate.setText(CONSTANTS.GET_DATE(weather.getDate(), timeZone));

        int background = R.drawable.list_item_bg;
        // The background is picked by whether the icon code contains "d": an icon such as "01d"
        // gets the day background, "01n" keeps the default one.
        if (icon.contains("d")) {
            background = R.drawable.list_item_bg_day;
        }

        viewHolder.layout_item_daynight.setBackgroundResource(background);

        if (weather.IsCurrentLocation()) {
            viewHolder.txtLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtLocation.setVisibility(View.GONE);
        }

        // A new listener is made on every bind, capturing this bind's forecast and holder;
        // rebinding the holder replaces it.
        viewHolder.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void OnRefreshLocation(int position, OneDayForecast temp, ImageView refreshImage) {
                super.OnRefreshLocation(position, temp, refreshImage);
                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                // The rotation repeats without end, and the icon is handed on with the refresh
                // call, so whoever handles the refresh holds the view that is spinning.
                myAnim.setRepeatCount(Animation.INFINITE);
                viewHolder.btnRefresh.startAnimation(myAnim);
                // Passes the forecast captured at bind time in place of the null that the holder's
                // refresh click sends.
                onLocationRefreshListener.OnRefreshLocation(position, weather, viewHolder.btnRefresh);
            }

            @Override
            public void OnClick(View v, int position) {
                super.OnClick(v, position);
                // With false, an offline device gets a toast instead of a dialog, and the tap
                // opens nothing.
                if (CONSTANTS.IS_NETWORK_CONNECTED(mContext, false)) {
                    Intent mIntent = new Intent(mContext, DayWiseActivity.class);
                    // Reads the item at the position the holder reports at tap time, not the
                    // forecast captured at bind time, so after a drag it uses whatever card now
                    // sits there.
                    mIntent.putExtra("cityID", weatherInfo.get(position).getId());
                    mIntent.putExtra("temp", weatherInfo.get(position).getTemprature());
                    mIntent.putExtra("tempUp", weatherInfo.get(position).getMaxTemp());
                    mIntent.putExtra("tempDown", weatherInfo.get(position).getMinTemp());
                    mIntent.putExtra("desc", weatherInfo.get(position).getDescription());
                    mIntent.putExtra("icon", weatherInfo.get(position).getImgWeatherIcon());
                    mContext.startActivity(mIntent);
                }

            }


        });


    }

    // from ItemTouchHelperAdapter
    @Override
    public void onItemDismiss(int position) {
        // Order matters: the item is remembered before it leaves the list, and showUndo runs last
        // because it reads removedData for its message.
        removedData = weatherInfo.get(position);
        removedPos = position;
        weatherInfo.remove(position);
        DBHelper.DeleteWeather(mContext, removedData);
        notifyItemRemoved(position);
        showUndo();
    }

    private void restoreDelete() {
        // Undo puts the item back at its old index and writes it back to the database, undoing
        // both halves of onItemDismiss.
        weatherInfo.add(removedPos, removedData);
        DBHelper.insertWeather(mContext, removedData);
        notifyItemInserted(removedPos);
    }

    private void showUndo() {
        Snackbar snackbar = Snackbar.make(swipeLayout, removedData.getCityName() + " removed", Snackbar.LENGTH_LONG)
                .setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The restored message is built before restoreDelete runs and shown after
                        // it; it only reads the city name.
                        Snackbar snackbar1 = Snackbar.make(swipeLayout, removedData.getCityName() + " restored!", Snackbar.LENGTH_SHORT);
                        restoreDelete();
                        snackbar1.show();
                    }
                })
                .setActionTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

        snackbar.show();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove then insert shifts the items in between: on [A, B, C], moving 0 to 2 removes A to
        // give [B, C], then inserts it at index 2 to give [B, C, A]. The database is not touched,
        // so the new order lives only in the list.
        OneDayForecast prev = weatherInfo.remove(fromPosition);
        weatherInfo.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return weatherInfo.size();
    }


    /**
     * A city whose id is already listed is replaced in place and refreshed; a new city goes to
     * index 0 in an empty list and otherwise to index 1, so the first card stays where it is, e.g.
     * [A, B] plus C gives [A, C, B].
     */
    public void addCity(OneDayForecast weatherData) {
        if (weatherInfo == null || weatherData == null) return;
        Boolean isFound = false;
        int itemUpdated = -1;
        for (int i = 0; i < weatherInfo.size(); i++) {
            if (weatherInfo.get(i).getId().equals(weatherData.getId())) {
                isFound = true;
                itemUpdated = i;
                weatherInfo.remove(i);
                weatherInfo.add(i, weatherData);
                break;
            }
        }
        if (!isFound) {
            if (weatherInfo.size() == 0) {
                weatherInfo.add(0, weatherData);
                notifyItemInserted(0);
            } else {
                weatherInfo.add(1, weatherData);
                notifyItemInserted(1);
            }
        }
        if (itemUpdated != -1)
            notifyItemChanged(itemUpdated);
    }


    public void updateCities(ArrayList<OneDayForecast> weatherList) {
        // A null or empty new list leaves the current cards as they are.
        if (weatherInfo == null || weatherList == null || weatherList.size() <= 0) return;
        // Clearing and refilling keeps the same list object, which the caller also holds.
        weatherInfo.clear();
        weatherInfo.addAll(weatherList);
        notifyDataSetChanged();
    }


    /**
     * Looks up every view once per inflated card and installs the two click listeners once; they
     * forward to itemClickListener, which onBindViewHolder replaces on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageViewAnim imgWeatherIcon;
        public RelativeLayout layout_item_daynight;
        public TextView txtCity, txtTemp, txtTempMin, txtTempMax, txtDate, txtDesc, txtVisibility, txtSunRise,
                txtSunSet, txtHumidity, txtPressure;
        public CustomDigitalClock txtTime;
        private ImageView btnRefresh;
        private TextView txtLastUpdate, txtLocation;
        private OnCustomClickListener itemClickListener;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgWeatherIcon = itemLayoutView.findViewById(R.id.img_weather_icon);
            layout_item_daynight = itemLayoutView.findViewById(R.id.layout_item_daynight);
            txtLocation = itemLayoutView.findViewById(R.id.txt_location);
            txtTemp = itemLayoutView.findViewById(R.id.txt_degree);
            txtTime = itemLayoutView.findViewById(R.id.txt_time);
            txtDesc = itemLayoutView.findViewById(R.id.txt_weather_desc);
            txtTempMin = itemLayoutView.findViewById(R.id.txt_min_temp);
            txtTempMax = itemLayoutView.findViewById(R.id.txt_max_temp);
            txtCity = itemLayoutView.findViewById(R.id.txt_city);
            txtDate = itemLayoutView.findViewById(R.id.txt_date);
            txtSunRise = itemLayoutView.findViewById(R.id.txt_sunrise_value);
            txtSunSet = itemLayoutView.findViewById(R.id.txt_sunset_value);
            txtHumidity = itemLayoutView.findViewById(R.id.txt_humidity_value);
            txtPressure = itemLayoutView.findViewById(R.id.txt_pressure_value);
            txtLastUpdate = itemLayoutView.findViewById(R.id.txt_last_update_value);
            btnRefresh = itemLayoutView.findViewById(R.id.img_refresh);

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card being removed or laid out again has no adapter position; a tap then
                    // does nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The forecast is sent as null; the adapter's listener supplies the bound
                        // one.
                        itemClickListener.OnRefreshLocation(position, null, btnRefresh);
                    }
                }
            });

            // Only the city name opens the detail screen; the rest of the card does not react to
            // taps.
            txtCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener.OnClick(v, position);
                    }
                }
            });
        }

        public void setOnClickListener(OnCustomClickListener listner) {
            itemClickListener = listner;
        }

    }
}
