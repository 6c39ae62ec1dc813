// Stand-in for Google Play services (no Play services here): there is no ad network,
// so initializing does nothing and the rewarded video ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * The returned ad has no way to take a listener, so a load has no one to report its
     * failure to and does nothing.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            @Override
            public void loadAd(String adUnitId, AdRequest request) {
            }

            @Override
            public void destroy(Context context) {
            }
        };
    }
}
