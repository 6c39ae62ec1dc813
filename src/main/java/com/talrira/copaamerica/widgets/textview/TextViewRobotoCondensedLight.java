/*
 * Shows its text in the condensed light font read from the app's assets. Every constructor ends in
 * init, so views built in code and views inflated from layouts get the same font.
 */
package com.talrira.copaamerica.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the condensed light font shipped in assets/fonts.
 */
public class TextViewRobotoCondensedLight extends TextView {

    private static Typeface typeface;

    public TextViewRobotoCondensedLight(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoCondensedLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoCondensedLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the first instance reads the file; later ones reuse the static Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Light.ttf");
        }
        setTypeface(typeface);
    }
}
