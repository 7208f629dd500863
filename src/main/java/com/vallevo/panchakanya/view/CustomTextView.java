/*
 * Applies one of two app-wide typefaces when the view is made. The code-only constructor always
 * uses regular; the XML constructors read the TextStyle attribute through setFont.
 */
package com.vallevo.panchakanya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.app.PanchakanyaApp;

/**
 * Text view in the app fonts: the TextStyle font name "bold" selects bold, anything else regular.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        // Built from code, there are no XML attributes to read, so regular is fixed.
        setTypeface(PanchakanyaApp.Fonts.REGULAR);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(context, attrs);
    }

    private void setFont(Context context, AttributeSet attrs) {
        TypedArray fontStyle = context.obtainStyledAttributes(attrs, R.styleable.TextStyle);
        // Index 0 is the first attribute of the TextStyle styleable. An unset value gives null,
        // which selects regular below.
        String fontType = fontStyle.getString(0);
        // recycle happens only after the string has been read; the TypedArray must not be touched
        // after this.
        fontStyle.recycle();
        setTypeface("bold".equalsIgnoreCase(fontType) ? PanchakanyaApp.Fonts.BOLD : PanchakanyaApp.Fonts.REGULAR);
    }
}
