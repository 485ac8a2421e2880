/*
 * Reports the display size from the resources' DisplayMetrics, either in raw pixels or divided by
 * the density.
 */
package com.jalvinor.videoplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display's size, in pixels for the unit "pixel" and in dp otherwise.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Any unit but "pixel", null included, gives dp. The cast truncates, so 1080 pixels at
        // density 3.0 give 360, and 1081 pixels also give 360.
        return "pixel".equals(unit) ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeight(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "pixel".equals(unit) ? metrics.heightPixels : (int) (metrics.heightPixels / metrics.density);
    }
}
