package com.elvetor.boxunpark.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Sums and differences of amounts held as decimal text, without the rounding errors of float
 * arithmetic. An empty amount counts as zero; the result is rounded half up to the given scale.
 */
public class BigDecimalUtils {

    /**
     * v1 + v2, e.g. add("5", "0.00", 2) gives "5.00"; text that is not a number gives "".
     */
    public static String add(String v1, String v2, int scale) {
        try {
            return decimal(v1).add(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * v1 - v2, e.g. sub("10.00", "2.5", 2) gives "7.50"; text that is not a number gives "".
     */
    public static String sub(String v1, String v2, int scale) {
        try {
            return decimal(v1).subtract(decimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static BigDecimal decimal(String v) {
        return TextUtils.isEmpty(v) ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }
}
