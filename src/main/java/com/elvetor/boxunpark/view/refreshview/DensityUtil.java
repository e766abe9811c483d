package com.elvetor.boxunpark.view.refreshview;

import android.content.res.Resources;

/**
 * dp to pixels at the screen's density.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
