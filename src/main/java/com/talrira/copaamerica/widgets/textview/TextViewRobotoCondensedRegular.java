/*
 * Draws its text in the condensed regular font bundled under assets/fonts. Each of the three
 * constructors calls init once the superclass has set up the view, so the font applies however the
 * view is created.
 */
package com.talrira.copaamerica.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the condensed regular font shipped in assets/fonts.
 */
public class TextViewRobotoCondensedRegular extends TextView {

    /**
     * Static, so one Typeface serves every instance; null until the first is built.
     */
    private static Typeface typeface;

    public TextViewRobotoCondensedRegular(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoCondensedRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoCondensedRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
