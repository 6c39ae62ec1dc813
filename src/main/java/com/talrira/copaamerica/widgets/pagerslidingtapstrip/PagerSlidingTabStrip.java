package com.talrira.copaamerica.widgets.pagerslidingtapstrip;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A strip of page tabs. The match detail screen declares one but shows its titles through the
 * pager's own tab strip.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }
}
