package com.youth.banner;

/**
 * Stand-in for youth Banner's BannerConfig (stubs/): not served by any registry. The style and
 * indicator-position values the app passes.
 */
public class BannerConfig {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
