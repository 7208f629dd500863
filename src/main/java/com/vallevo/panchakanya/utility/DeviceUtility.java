/*
 * Returns the default display's size in pixels as a two-element array, width at index 0 and height
 * at index 1. It tries Display.getSize first, then display metrics, then the older getWidth and
 * getHeight, moving on only while either value is still zero.
 */
package com.vallevo.panchakanya.utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtility {
    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    public static int[] getScreenSize(Context context) {
        int[] widthHeight = {0, 0};

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        widthHeight[WIDTH_INDEX] = size.x;
        widthHeight[HEIGHT_INDEX] = size.y;

        // A zero in either slot counts as failure, so both values are replaced together.
        if (!isScreenSizeRetrieved(widthHeight)) {  // fall back to display metrics
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            widthHeight[WIDTH_INDEX] = metrics.widthPixels;
            widthHeight[HEIGHT_INDEX] = metrics.heightPixels;
        }

        if (!isScreenSizeRetrieved(widthHeight)) { // if it is still zero
            widthHeight[WIDTH_INDEX] = display.getWidth();
            widthHeight[HEIGHT_INDEX] = display.getHeight();
        }
        // Can still hold zeros if all three sources report zero.
        return widthHeight;

    }

    private static boolean isScreenSizeRetrieved(int[] screenSize) {
        return screenSize[WIDTH_INDEX] != 0 && screenSize[HEIGHT_INDEX] != 0;
    }
}
