/*
 * Attaches AdMob advertising to screens, with two banner helpers, one for an activity and one for
 * a fragment's view, and one interstitial helper. The banner helpers look up a LinearLayout
 * container and hide it when Google Play services is not available. Otherwise they add a new
 * banner AdView and let the load result decide whether the container is shown. Ad unit ids come
 * from string resources.
 */
package com.talrira.copaamerica.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.talrira.copaamerica.R;

public class GoogleUtility {
    public static void initBannerAdsOnActivity(final Activity activity,int idLayout){
        final LinearLayout layout = (LinearLayout) activity.findViewById(idLayout);
        // A missing container ends the call quietly, so an id absent from the current layout gives
        // no ad and no error.
        if(layout==null) return;
        int isGooglePlayServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS, including services that only need an update, hides the
        // container and skips the ad.
        if(isGooglePlayServiceAvailable!= ConnectionResult.SUCCESS){
            layout.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.key_google_admob_banner));
        if(layout!=null) {
            layout.addView(adView);
            // The container's visibility stays as it was until a callback runs: it becomes visible
            // only once an ad loads, and it is hidden if loading fails.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    layout.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public static void initBannerAdsOnFragment(final Fragment fragment,View rootView,int idLayout){
        final LinearLayout layout = (LinearLayout) rootView.findViewById(idLayout);
        if(layout==null) return;
        // The activity taken from the fragment serves as the context here and below, so this must
        // run while the fragment is attached.
        int isGooglePlayServiceAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(fragment.getActivity());
        if(isGooglePlayServiceAvailable!= ConnectionResult.SUCCESS){
            layout.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(fragment.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(fragment.getString(R.string.key_google_admob_banner));
        if(layout!=null) {
            layout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    layout.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    public static void initInterstitialAdMobOnActivity(final Activity activity){
        // Each call builds and requests a new interstitial, and the listener shows it as soon as
        // it has loaded, without waiting for any other event.
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.key_google_admob_interstitial));
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        };
        interstitial.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
}
