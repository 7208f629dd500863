/*
 * Loads five typefaces from the app's assets once, when the process starts, into static fields
 * that any screen can read. The fields are null until Application.onCreate runs; the icon font is
 * passed through Typeface.create with NORMAL style.
 */
package com.vallevo.panchakanya.app;

import android.app.Application;
import android.graphics.Typeface;

public class PanchakanyaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initializeFonts();
    }

    private void initializeFonts() {
        Fonts.FONT_ICON = Typeface.create(Typeface.createFromAsset(getAssets(), "panchakanya.ttf"), Typeface.NORMAL);
        Fonts.REGULAR = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Fonts.LIGHT = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Fonts.BOLD = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Fonts.ITALIC = Typeface.createFromAsset(getAssets(), "Roboto-LightItalic.ttf");
    }

    /**
     * Shared font registry; written only by initializeFonts, so read it after the application has
     * been created.
     */
    public static final class Fonts {
        public static Typeface FONT_ICON;
        public static Typeface REGULAR;
        public static Typeface ITALIC;
        public static Typeface LIGHT;
        public static Typeface BOLD;
    }

}
