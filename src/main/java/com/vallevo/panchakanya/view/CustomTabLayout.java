/*
 * A tab layout that sets TabLayout's private mScrollableTabMinWidth field to a third of the screen
 * width and gives tab labels the app's bold or regular font. Each constructor writes that field
 * through reflection, and the attribute constructors also read a font name from the TextStyle
 * styleable. setTypefaceAndMargin must be called for each tab position after the tabs exist, since
 * it walks the child views TabLayout has already built.
 */
package com.vallevo.panchakanya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.app.PanchakanyaApp;
import com.vallevo.panchakanya.utility.DeviceUtility;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    /**
     * If this field is absent, the NoSuchFieldException is printed and the layout keeps its own
     * value.
     */
    private static final String SCROLLABLE_TAB_MIN_WIDTH = "mScrollableTabMinWidth";
    private static final int WIDTH_INDEX = 0;
    private static final int DIVIDER_FACTOR = 3;
    /**
     * Null unless a TextStyle attribute supplied a value; compared with "bold" ignoring case.
     */
    String fontType = null;

    public CustomTabLayout(Context context) {
        super(context);
        initTabMinWidth();
    }

    public CustomTabLayout(Context context, AttributeSet set) {
        super(context, set);

        initTabMinWidth();
        TypedArray mTextFonts = context.obtainStyledAttributes(set, R.styleable.TextStyle);
        setupFont(mTextFonts);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTabMinWidth();
        TypedArray mTextFonts = context.obtainStyledAttributes(attrs, R.styleable.TextStyle);
        setupFont(mTextFonts);
    }

    private void setupFont(TypedArray fontStyle) {
        if (fontStyle != null) {
            // Index 0 is the first TextStyle attribute; the array is recycled here, once that
            // value has been read.
            fontType = fontStyle.getString(0);
            fontStyle.recycle();
        }
    }

    public void setTypefaceAndMargin(int position) {

        // This is the container layout inside the tabLayout , inside all the tabs are present
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        // position must be a valid tab index; otherwise getChildAt returns null and the next call
        // throws NullPointerException.
        ViewGroup tabContainer = (ViewGroup) slidingTabStrip.getChildAt(position);
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tabContainer.getLayoutParams();
        // Right margin 30 and bottom margin 20, in pixels, are written into the existing layout
        // params.
        marginLayoutParams.setMargins(0, 0, 30, 20);

        int numberOfViews = tabContainer.getChildCount();

        for (int i = 0; i < numberOfViews; i++) {

            View currentView = tabContainer.getChildAt(i);
            // Only TextView children get the font; other children are skipped.
            if (currentView instanceof TextView) {
                TextView tabTextview = (TextView) currentView;
                if (fontType != null) {
                    // Any other value, e.g. italic, gets the regular font, as does a missing
                    // value.
                    if (fontType.equalsIgnoreCase("bold"))
                        tabTextview.setTypeface(PanchakanyaApp.Fonts.BOLD);
                    else
                        tabTextview.setTypeface(PanchakanyaApp.Fonts.REGULAR);
                }
                else
                    tabTextview.setTypeface(PanchakanyaApp.Fonts.REGULAR);
            }
        }
    }

    private void initTabMinWidth() {
        // Integer division of the WIDTH_INDEX element of the array from
        // DeviceUtility.getScreenSize, e.g. 1080 gives 360 and 1000 gives 333.
        int tabWidth = DeviceUtility.getScreenSize(getContext())[WIDTH_INDEX] / DIVIDER_FACTOR;
        try {
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            // setAccessible lifts the private access check; set unboxes the Integer into the int
            // field of this instance.
            field.setAccessible(true);
            field.set(this, tabWidth);
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
