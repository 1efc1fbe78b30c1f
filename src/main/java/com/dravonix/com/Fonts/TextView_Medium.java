/*
 * A TextView that sets the sans-serif-medium typeface in both constructors, so it applies whether
 * created in code or inflated from a layout.
 */
package com.dravonix.com.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the medium sans-serif typeface.
 */
public class TextView_Medium extends AppCompatTextView {

    public TextView_Medium(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    /**
     * Set after super() has applied the XML attributes, so this typeface replaces any typeface
     * given in the layout.
     */
    public TextView_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
