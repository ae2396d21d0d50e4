package com.jalmeza.apps.weather.forecast.free.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shows a weather animation: an animation-list resource, started as soon as it is
 * set. An id of 0 clears the image.
 */
public class ImageViewAnim extends ImageView {

    public ImageViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddAnimation(int animationResource) {
        setImageResource(animationResource);
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
