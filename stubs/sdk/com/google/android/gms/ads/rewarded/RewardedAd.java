/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a rewarded video ad. Its show stands
 * for a watched video and grants the reward at once; like any loaded ad, it shows only once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * In this stub, show plays nothing and calls the listener at once with an empty RewardItem, unlike
 * the SDK, which rewards only after a watched video.
 */
public class RewardedAd {

    private final String adUnitId;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        Log.d("AdMob", "loading rewarded ad " + adUnitId);
        AdLoadCallback.deliver(adUnitId, new RewardedAd(adUnitId), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            Log.d("AdMob", "rewarded ad " + adUnitId + " was already shown");
            return;
        }
        shown = true;
        Log.d("AdMob", "rewarded ad shown " + adUnitId + ", reward earned");
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
