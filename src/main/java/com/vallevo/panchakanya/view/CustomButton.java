/*
 * An AppCompat button that adds no behaviour: each of its three constructors passes its arguments
 * unchanged to the matching AppCompatButton constructor.
 */
package com.vallevo.panchakanya.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CustomButton extends AppCompatButton
{
    public CustomButton(Context context) {
        super(context);
    }
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
