// Stand-in for Google Play services (no Play services here): every load reports
// ERROR_CODE_NO_FILL to its listener on the main thread, so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.reportNoFill(adListener);
    }

    /**
     * Does nothing: no ad ever loads.
     */
    public void show() {
    }
}
