package com.elvetor.boxunpark.utils;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * The widening, fading ring drawn around the user's position on the maps. One wave runs at a time.
 */
public class AnimationUtil {

    private static final double MAX_RADIUS = 300; // 米
    private static final long DURATION = 2000;

    private static Circle circle;
    private static ValueAnimator animator;

    /**
     * Starts a wave at the position, in place of any earlier one.
     */
    public static void addWaveAnimation(LatLng latLng, AMap aMap) {
        removeCircleWave();
        circle = aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0)
                .fillColor(Color.argb(80, 51, 153, 255))
                .strokeWidth(0));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                if (circle != null) {
                    circle.setRadius(MAX_RADIUS * f);
                    circle.setFillColor(Color.argb((int) (80 * (1 - f)), 51, 153, 255));
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the wave and takes its ring off the map.
     */
    public static void removeCircleWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }
}
