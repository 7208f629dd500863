/*
 * A spinner whose background is tinted from two color attributes, one for the enabled state and
 * one for the disabled state. Each constructor ends in init, which reads the attributes when a set
 * is given, copies the current background and applies the enabled color as a color filter.
 * setEnabled later switches between the two colors before passing the flag on, rebuilding the
 * background each time.
 */
package com.vallevo.panchakanya.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.vallevo.panchakanya.R;

public class CustomSpinner extends AppCompatSpinner{

    private Drawable spinnerDrawable;

    private ColorStateList arrowColor;
    private ColorStateList arrowColorDisabled;

    public CustomSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
        init(context, null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs){

        if (attrs != null) {
            // Indexes 0 and 1 take the enabled and disabled colors from the CustomSpinner
            // styleable; an unset attribute yields null, and recycle must come after both reads.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);
            this.arrowColor = a.getColorStateList(0);
            this.arrowColorDisabled = a.getColorStateList(1);
            a.recycle();
        }

        // newDrawable from the constant state gives a separate instance, so the filter below
        // changes only this view's copy and not other users of the same background resource.
        this.spinnerDrawable = getBackground().getConstantState().newDrawable();
        if (arrowColor != null) {
            // SRC_ATOP paints the list's default color over the drawable's opaque pixels only,
            // keeping its shape; the list's other states are not used by the filter.
            this.spinnerDrawable.setColorFilter(arrowColor.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
        }
        setBackground();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setBackground() {
        // This no-argument method only shares its name with View.setBackground(Drawable), which
        // exists from API 16; older releases use the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(this.spinnerDrawable);
        } else {
            setBackgroundDrawable(this.spinnerDrawable);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // A null color for the requested state leaves the background as it is, so disabling
        // without a disabled color keeps the enabled tint.
        if (isEnabled && this.arrowColor != null) {
            setArrowColor(this.arrowColor);
        } else if (!isEnabled && this.arrowColorDisabled != null) {
            setArrowColor(this.arrowColorDisabled);
        }
        super.setEnabled(isEnabled);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setArrowColor(ColorStateList arrowColor) {
        // Each call copies the background afresh and replaces spinnerDrawable, then sets the
        // filter on that new instance.
        this.spinnerDrawable = getBackground().getConstantState().newDrawable();
        this.spinnerDrawable.setColorFilter(arrowColor.getDefaultColor(), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the whole color list also becomes the background tint, so per-state
            // colors apply there, while the filter uses only the default color.
            setBackgroundTintList(arrowColor);
        }
        setBackground();
    }

}
