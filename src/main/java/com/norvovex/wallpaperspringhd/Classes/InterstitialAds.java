/*
 * Loads an AdMob interstitial for the ad_interstitial unit into a static field that every instance
 * shares, and ShowIAd shows it and clears it. A show finds nothing until a load has answered, and
 * each show needs a new LoadIAd before the next one can happen.
 */
package com.norvovex.wallpaperspringhd.Classes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norvovex.wallpaperspringhd.ActivityNavigation;

/**
 * AdMob's interstitial. The loaded ad is kept in a static field, so one screen can load it and
 * a later one show it.
 */
public class InterstitialAds {

    static InterstitialAd mInterstitialAd;

    public void LoadIAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, ActivityNavigation.ad_interstitial, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Each successful load replaces any ad that has not been shown yet.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", loadAdError.toString());
                // A failed load also drops an ad kept from before, so ShowIAd then does nothing.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * An interstitial can be shown only once, so the kept one is dropped as it shows.
     */
    public static void ShowIAd(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            mInterstitialAd = null;
        }
    }
}
