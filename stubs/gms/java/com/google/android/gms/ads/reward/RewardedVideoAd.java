// Stand-in for Google Play services (no Play services here): a rewarded video ad that
// never loads; MobileAds.getRewardedVideoAdInstance returns one.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest request);

    void destroy(Context context);
}
