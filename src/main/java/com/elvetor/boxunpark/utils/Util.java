package com.elvetor.boxunpark.utils;

import java.util.regex.Pattern;

/**
 * Small helpers the screens share.
 */
public class Util {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNo(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
