package com.talrira.copaamerica.widgets.customviews;

import android.content.Context;

/**
 * The support library's LinearLayoutManager, under the name the app's lists use.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
