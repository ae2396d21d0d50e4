package com.jalmeza.apps.weather.forecast.free.listener;

/**
 * What the list's ItemTouchHelper tells its adapter: a card swiped away or dragged to a new place.
 */
public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
