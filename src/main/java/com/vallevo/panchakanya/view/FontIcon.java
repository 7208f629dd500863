/*
 * Each constructor applies PanchakanyaApp.Fonts.FONT_ICON once the superclass has set up the view,
 * so views from XML inflation and views built in code both end with that typeface.
 */
package com.vallevo.panchakanya.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.vallevo.panchakanya.app.PanchakanyaApp;

/**
 * Text view that displays its text with the icon font.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class FontIcon extends AppCompatTextView {
    public FontIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRegularFont();
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegularFont();
    }

    public FontIcon(Context context) {
        super(context);
        setRegularFont();
    }

    // Calling it again reapplies the icon typeface, replacing any typeface set in between.
    public void setRegularFont() {
        setTypeface(PanchakanyaApp.Fonts.FONT_ICON);
    }
}
