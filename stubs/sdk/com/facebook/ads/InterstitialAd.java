/*
 * Stand-in for Meta's Audience Network SDK (not served here): an interstitial placement. A load
 * with a placement id is ready later on the main thread; without one it fails.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        // The context is ignored here, whereas the SDK's ad uses it to load and show.
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            Log.d("AudienceNetwork", (loaded ? "loaded " : "load failed ") + placementId);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.d("AudienceNetwork", "interstitial shown " + placementId);
        loaded = false;
        return true;
    }
}
