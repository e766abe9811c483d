package com.elvetor.boxunpark.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share.
 */
public class Util {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 省份简称 + 发证机关字母 + 5 位（普通车牌）或 6 位（新能源车牌）号码，末位可为挂、学、警、港、澳。
     */
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z]"
                    + "[A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");
    private static final Random RANDOM = new Random();
    private static final String[] BRANDS = {"大众", "丰田", "本田", "日产", "别克", "吉利", "比亚迪"};
    private static final String[] BRAND_TYPES = {"三厢轿车", "两厢轿车", "SUV", "MPV"};
    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "黄", "赵", "周", "吴"};

    public static void log(String msg) {
        LogUtils.d(msg);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNo(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * Whether the app with this package name (a map app, say) is installed.
     */
    public static boolean isInstallByread(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The time of day as "HH:mm", zero-padded, so that it compares as text with "08:00-12:00" price
     * periods.
     */
    public static String dateFormatTIME(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int getNum(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static boolean isCarNumber(String carNumber) {
        return carNumber != null && CAR_NUMBER.matcher(carNumber).matches();
    }

    public static String getBrand() {
        return BRANDS[RANDOM.nextInt(BRANDS.length)];
    }

    public static String getBrandType() {
        return BRAND_TYPES[RANDOM.nextInt(BRAND_TYPES.length)];
    }

    /**
     * A surname with 先生 or 女士.
     */
    public static String getChineseName() {
        return SURNAMES[RANDOM.nextInt(SURNAMES.length)] + (RANDOM.nextBoolean() ? "先生" : "女士");
    }

    /**
     * A mobile number with its middle four digits hidden, e.g. 139****5678.
     */
    public static String getTel() {
        return "1" + getNum(3, 9) + getNum(0, 9) + "****" + String.format(Locale.CHINA, "%04d", getNum(0, 9999));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Draws a view that is not on screen (a map marker, say) into a bitmap of its measured size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
