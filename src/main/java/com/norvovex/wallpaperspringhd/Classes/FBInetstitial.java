/*
 * Wraps one Audience Network interstitial: the constructor starts loading it for the
 * fb_interstitial placement, and showAds shows it once loaded.
 */
package com.norvovex.wallpaperspringhd.Classes;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.norvovex.wallpaperspringhd.ActivityNavigation;

/**
 * Audience Network's interstitial, loaded as the object is created.
 */
public class FBInetstitial {

    InterstitialAd interstitialAd;

    public FBInetstitial(Context context) {
        interstitialAd = new InterstitialAd(context, ActivityNavigation.fb_interstitial);
        interstitialAd.loadAd();
    }

    public void showAds() {
        // A call made before the load has ended shows nothing.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
