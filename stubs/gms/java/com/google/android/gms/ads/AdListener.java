// Stand-in for Google Play services (no Play services here): the ad callbacks the app
// overrides; with no ad network only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
