/*
 * Initialises Unity Ads with unity_game_id and loads the unity_interstitial placement as the
 * object is built; ShowInterstitial shows that placement on the activity kept from the
 * constructor.
 */
package com.norvovex.wallpaperspringhd.Classes;

import android.app.Activity;

import com.norvovex.wallpaperspringhd.ActivityNavigation;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads' interstitial placement, initialised and loaded as the object is created.
 */
public class Unity_Ads {

    Activity activity;

    public Unity_Ads(Activity activity) {
        this.activity = activity;
        UnityAds.initialize(activity, ActivityNavigation.unity_game_id, false);
        UnityAds.load(ActivityNavigation.unity_interstitial);
    }

    public void ShowInterstitial() {
        UnityAds.show(activity, ActivityNavigation.unity_interstitial);
    }
}
