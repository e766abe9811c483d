package com.elvetor.boxunpark.view.custom;

import android.view.animation.Interpolator;

/**
 * Cubic-bezier easing through (0,0), (x1,y1), (x2,y2) and (1,1), as CSS cubic-bezier(): for a time
 * fraction t it finds the curve point whose x is t and answers its y.
 */
public class EaseCubicInterpolator implements Interpolator {

    private final float x1, y1, x2, y2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0) {
            return 0;
        }
        if (t >= 1) {
            return 1;
        }
        // x(u) rises from 0 to 1 as u does when x1 and x2 lie in [0, 1], so halving finds u.
        float lo = 0, hi = 1, u = t;
        for (int i = 0; i < 30; i++) {
            u = (lo + hi) / 2;
            if (bezier(u, x1, x2) < t) {
                lo = u;
            } else {
                hi = u;
            }
        }
        return bezier(u, y1, y2);
    }

    private static float bezier(float u, float p1, float p2) {
        float v = 1 - u;
        return 3 * v * v * u * p1 + 3 * v * u * u * p2 + u * u * u;
    }
}
