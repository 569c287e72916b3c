/* Stand-in for the Google Mobile Ads SDK (not served here): the result of an ad load. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * Answers a load later on the main thread: with the ad when the unit id is set, else with a
     * LoadAdError. Used by the stand-in ad formats.
     */
    public static <AdT> void deliver(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Here only a missing unit id fails; in the SDK a load can also fail on network errors
            // or no fill.
            if (adUnitId == null || adUnitId.isEmpty()) {
                Log.d("AdMob", "load failed: no ad unit id");
                callback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
            } else {
                Log.d("AdMob", "loaded " + adUnitId);
                callback.onAdLoaded(ad);
            }
        });
    }
}
