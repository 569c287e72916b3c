/*
 * Holds the ad settings as public static fields that anyone can change: screens read them when
 * they create and show ads, and tests set them directly, so a change lasts for the rest of the
 * process.
 */
package com.norvovex.wallpaperspringhd;

/**
 * The app's ad settings, read by the screens as static fields.
 */
public class ActivityNavigation {

    // "AdMob", "Facebook" or "Unity": the service whose interstitial is created and shown.
    public static String ad_service = "AdMob";
    // "Yes" puts a rewarded ad in front of share, save and set.
    public static String as_status = "Yes";
    public static String ad_rewarded = "ca-app-pub-3940256099942544/5224354917";
    public static String ad_interstitial = "ca-app-pub-3940256099942544/1033173712";
    public static String fb_interstitial = "fb_interstitial_placement";
    public static String unity_game_id = "1234567";
    public static String unity_interstitial = "Interstitial_Android";
    // An interstitial shows on every ad_time-th counted back press; backPressed counts them.
    public static int ad_time = 3;
    /**
     * Starts at 1, so with ad_time 3 the third counted press is the one that shows and sets it
     * back to 1.
     */
    public static int backPressed = 1;
}
