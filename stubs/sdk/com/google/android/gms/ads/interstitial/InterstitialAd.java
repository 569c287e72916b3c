/* Stand-in for the Google Mobile Ads SDK (not served here): a full-screen interstitial ad. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

/**
 * In this stub, show only logs the ad unit id, unlike the SDK, which presents a full-screen ad.
 */
public class InterstitialAd {

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        Log.d("AdMob", "loading interstitial " + adUnitId);
        AdLoadCallback.deliver(adUnitId, new InterstitialAd(adUnitId), callback);
    }

    public void show(Activity activity) {
        Log.d("AdMob", "interstitial shown " + adUnitId);
    }
}
