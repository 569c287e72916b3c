/*
 * Stand-in for the Unity Ads SDK (not served here). After initialize, a load of a placement id
 * makes it ready later on the main thread; show plays a ready placement once.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * In this stub, initialize ignores context and testMode, unlike the SDK, which serves test ads in
 * test mode, and show only logs instead of playing the ad.
 */
public class UnityAds {

    private static String gameId;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Context context, String gameId, boolean testMode) {
        UnityAds.gameId = gameId;
        Log.d("UnityAds", "initialized game " + gameId);
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty() || placementId == null || placementId.isEmpty()) {
                Log.d("UnityAds", "load failed " + placementId);
            } else {
                ready.add(placementId);
                Log.d("UnityAds", "loaded " + placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        Log.d("UnityAds", (ready.remove(placementId) ? "interstitial shown " : "not ready ") + placementId);
    }
}
