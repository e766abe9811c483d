package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for youth Banner's Transformer (stubs/): not served by any registry. The two page
 * animations the app picks: plain sliding, and pages that shrink as they slide out.
 */
public class Transformer {

    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };

    public static final ViewPager.PageTransformer ScaleInOut = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float scale = 1f - Math.min(1f, Math.abs(position)) * 0.2f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
