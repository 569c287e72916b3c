/*
 * Covers the display screen's two ad paths. With as_status "Yes" and a rewarded ad loaded, share,
 * save and set first ask through a dialog and run only after the ad is accepted, and a new ad is
 * then loaded for the next tap. Without a loaded ad, or with the gate off, they run at once. The
 * back-press interstitial is checked through the backPressed count and through which service's log
 * line shows it. Ad loads answer on the main looper, so the looper must idle before a new ad is
 * there, and shows are seen only as log lines.
 */
package com.norvovex.wallpaperspringhd;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.norvovex.wallpaperspringhd.ActivityDisplayImageTest.IMAGE;
import static com.norvovex.wallpaperspringhd.ActivityDisplayImageTest.MISSING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void rewardGateShowsTheAdBeforeTheAction() throws Exception {
        // These static fields keep their values for later tests, so each one this test needs is
        // set here.
        ActivityNavigation.ad_service = "AdMob";
        ActivityNavigation.as_status = "Yes";
        ActivityNavigation.ad_rewarded = "rewarded-unit";
        // launch idles the looper, which also delivers the rewarded ad loaded for this non-empty
        // unit id.
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        screen.layout_share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.txttitle).startsWith("Watch a short video to Share this Beautiful Image"));
        assertTrue(text(dialog, R.id.btn_yes).startsWith("Yes, Watch Ad"));
        // Declining closes the dialog and runs nothing, so no share intent is started.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Kept to check that accepting replaces the ad with a newly loaded one.
        RewardedAd watched = screen.rewardedAd;
        screen.layout_share.performClick();
        // Accepting runs the share, which starts the chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        // A tap before the next ad has loaded must not meet the one already shown.
        screen.layout_save.performClick();
        assertEquals("Wallpaper Save Successfully", ShadowToast.getTextOfLatestToast());
        // Delivers the reload started after the ad was shown.
        Start.idle();
        assertNotNull(screen.rewardedAd);
        assertNotSame(watched, screen.rewardedAd);

        // Without a loaded rewarded ad, or with the gate off, the action runs at once.
        ActivityNavigation.ad_rewarded = "";
        // An empty unit id makes the load fail, so rewardedAd stays null and set opens its bottom
        // sheet straight away.
        ActivityDisplayImage unloaded = Start.launch("spring", IMAGE, IMAGE);
        assertNull(unloaded.rewardedAd);
        unloaded.layout_wall.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ActivityNavigation.ad_rewarded = "rewarded-unit";
        // With the gate off, save runs at once even though an ad has loaded.
        ActivityNavigation.as_status = "No";
        Start.launch("spring", IMAGE, IMAGE).layout_save.performClick();
        assertEquals("Wallpaper Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyAdTimeCountedBackPressShowsAnInterstitial() throws Exception {
        ActivityNavigation.ad_time = 3;
        // Trace with ad_time 3: the first press moves the count from 1 to 2, and the press on a
        // screen whose image failed is not counted. The next press moves it to 3, and the one
        // after that is the showing press and sets it back to 1.
        ActivityNavigation.backPressed = 1;
        ActivityNavigation.ad_service = "AdMob";
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        assertEquals(2, ActivityNavigation.backPressed);
        Start.launch("spring", IMAGE, MISSING).onBackPressed();
        assertEquals(2, ActivityNavigation.backPressed);
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        assertEquals(1, ActivityNavigation.backPressed);
        // Nothing had loaded an interstitial yet: this cycle loads the one the next cycle shows.
        assertEquals(0, shown("AdMob"));
        // Delivers the load started during that cycle.
        Start.idle();
        // Set to 3 so the next counted press is the one that shows an ad.
        ActivityNavigation.backPressed = 3;
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        assertEquals(1, shown("AdMob"));
        assertEquals(1, ActivityNavigation.backPressed);

        ActivityNavigation.ad_service = "Facebook";
        ActivityNavigation.backPressed = 3;
        // The Audience Network load answers on the looper that launch runs, so this single press
        // already has an ad to show.
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        assertEquals(1, shown("AudienceNetwork"));
        assertEquals(1, ActivityNavigation.backPressed);

        ActivityNavigation.ad_service = "Unity";
        ActivityNavigation.backPressed = 3;
        Start.launch("spring", IMAGE, IMAGE).onBackPressed();
        // Each service logs its show under its own tag, which shown counts.
        assertEquals(1, shown("UnityAds"));
        assertEquals(1, ActivityNavigation.backPressed);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static long shown(String tag) {
        // Counts only the show lines for the tag, not the load lines.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith("interstitial shown")).count();
    }
}
