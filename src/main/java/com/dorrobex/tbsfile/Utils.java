/*
 * Reads the pixel width or height from the activity's default display metrics, fetched afresh on
 * each call rather than cached.
 */
package com.dorrobex.tbsfile;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
