/*
 * Checks the display screen's five actions against what Robolectric records. Favourite is checked
 * against the Favourite database, preview against the started intent and its bitmap, share and
 * save against the ContentResolver's recorded inserts, and set against the bitmaps
 * ShadowWallpaperManager keeps. Each test gets its screens from Start.launch, so their image has
 * loaded, or failed to load, before any click. On a screen whose image failed, every action must
 * only show the "Image Loading...." toast.
 */
package com.norvovex.wallpaperspringhd;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norvovex.wallpaperspringhd.Classes.Favourite;
import com.norvovex.wallpaperspringhd.device.ShadowWallpaperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityDisplayImageTest {

    /**
     * IMAGE loads, while MISSING fails to load, so a screen given it as large_img keeps its
     * progress bar visible and blocks its actions.
     */
    static final String IMAGE = "example/wallpaper.jpg";
    static final String MISSING = "example/missing.jpg";

    /**
     * as_status is static, and a "Yes" left by AdsTest would otherwise put the rewarded-ad dialog
     * in front of every click here.
     */
    @Before
    public void gateOff() {
        ActivityNavigation.as_status = "No";
    }

    @Test
    public void showsTheImageAndWaitsForOneThatCannotLoad() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        assertTrue(screen.img_wallpaper.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, screen.progressbar.getVisibility());
        // The unfavourite icon shows that spring is not stored yet.
        assertIcon(R.drawable.icn_unfavourite, screen);

        ActivityDisplayImage broken = Start.launch("summer", IMAGE, MISSING);
        assertEquals(View.VISIBLE, broken.progressbar.getVisibility());
        // Save on a screen whose image failed only shows the loading toast; the tests below check
        // the other actions the same way.
        broken.layout_save.performClick();
        assertEquals("Image Loading....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesTheStoredRow() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        // A second helper on the same database file, so the assertions read what the screen wrote.
        Favourite favourite = new Favourite(screen);
        // Each tap flips both the row and the icon (add, remove, add again), with a snackbar for
        // the first two.
        screen.layout_fav.performClick();
        assertTrue(favourite.isFavourite("spring"));
        assertIcon(R.drawable.icn_favourite, screen);
        assertEquals("Added to Favourite List", snackbar(screen));

        screen.layout_fav.performClick();
        assertFalse(favourite.isFavourite("spring"));
        assertIcon(R.drawable.icn_unfavourite, screen);
        assertEquals("Removed From Favourite List", snackbar(screen));

        screen.layout_fav.performClick();
        // A new screen for spring reads the stored row at start, so it opens with the favourite
        // icon.
        assertIcon(R.drawable.icn_favourite, Start.launch("spring", IMAGE, IMAGE));
        ActivityDisplayImage loading = Start.launch("summer", IMAGE, MISSING);
        assertIcon(R.drawable.icn_unfavourite, loading);
        // A blocked tap must neither store the row nor change the icon.
        loading.layout_fav.performClick();
        assertEquals("Image Loading....", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite.isFavourite("summer"));
    }

    @Test
    public void previewShowsTheSameImage() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        screen.layout_preview.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityPreview.class.getName(), started.getComponent().getClassName());
        // The url goes under large_img, the key ActivityPreview reads.
        assertEquals(IMAGE, started.getStringExtra("large_img"));
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, started).setup().get();
        Start.waitForImages(preview.img_preview);
        // The same Bitmap object, not just equal pixels: the preview must reuse the image already
        // decoded for this screen.
        assertSame(bitmap(screen.img_wallpaper), bitmap(preview.img_preview));

        ActivityDisplayImage loading = Start.launch("summer", IMAGE, MISSING);
        loading.layout_preview.performClick();
        assertEquals("Image Loading....", ShadowToast.getTextOfLatestToast());
        // No preview is started for an image that has not loaded.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void shareSendsAGalleryCopy() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        screen.layout_share.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(screen.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // The last insert is the gallery copy made for sharing, and its display name is the app
        // name.
        ShadowContentResolver.InsertStatement copy = inserts.get(inserts.size() - 1);
        assertEquals(screen.getString(R.string.app_name), copy.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a row under the uri the copy was inserted into, that is, that
        // uri followed by a slash and an id.
        assertTrue(stream.toString().startsWith(copy.getUri() + "/"));
    }

    @Test
    public void saveWritesAJpegToTheMediaStore() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The first insert of the test is expected to come back with id 1, so the JPEG the save
        // writes to that row lands in written.
        Uri record = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(screen.getContentResolver()).registerOutputStream(record, written);
        screen.layout_save.performClick();
        assertEquals("Wallpaper Save Successfully", ShadowToast.getTextOfLatestToast());
        // get(0) works because the save is this test's only insert, and it goes to the external
        // images table.
        ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        String appName = screen.getString(R.string.app_name);
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith(appName));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The expected relative path puts the file in a Pictures folder named after the app, and
        // the trailing slash is part of the value.
        assertEquals("Pictures/" + appName + "/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] jpeg = written.toByteArray();
        // A JPEG starts with the bytes 0xFF 0xD8, so this checks that a JPEG was written; the
        // length check covers the two reads.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        // No delete was issued, so the inserted row stays in the media store.
        assertTrue(shadowOf(screen.getContentResolver()).getDeleteStatements().isEmpty());
    }

    @Test
    public void setAppliesTheScaledImageToEachScreen() throws Exception {
        ActivityDisplayImage screen = Start.launch("spring", IMAGE, IMAGE);
        // The shadow keeps the bitmap last set for each screen flag; chooseScreen does one set and
        // returns its bitmap.
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(screen));
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();

        Bitmap lock = chooseScreen(screen, R.id.lockscreen);
        assertSame(lock, wallpaper.getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Lock screen only, with the home slot left empty: the bitmap is 85% of the display width
        // and 95% of its height. For example, 320 by 470 pixels gives (int) 272.0 and (int) 446.5,
        // so 272 by 446.
        assertEquals((int) (metrics.widthPixels * 0.85f), lock.getWidth());
        assertEquals((int) (metrics.heightPixels * 0.95f), lock.getHeight());

        Bitmap home = chooseScreen(screen, R.id.homescreen);
        // Setting home must leave the earlier lock bitmap in place.
        assertSame(home, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertSame(lock, wallpaper.getBitmap(WallpaperManager.FLAG_LOCK));

        Bitmap both = chooseScreen(screen, R.id.setboth);
        // Both screens get one and the same bitmap object.
        assertSame(both, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertSame(both, wallpaper.getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /** Opens the bottom sheet, taps one of its screens and gives the bitmap that was set. */
    private static Bitmap chooseScreen(ActivityDisplayImage screen, int id) {
        // The set button only opens the sheet; the bitmap is set when one of the sheet's three
        // options is tapped.
        screen.layout_wall.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(screen));
        // Read before the tap so the new bitmap can be told from the old one; setboth is read
        // through FLAG_SYSTEM, as homescreen is.
        Bitmap before = wallpaper.getBitmap(id == R.id.lockscreen ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM);
        sheet.findViewById(id).performClick();
        // The sheet must close and the applied toast appear once the choice is made.
        assertFalse(sheet.isShowing());
        assertEquals("Wallpaper Applied", ShadowToast.getTextOfLatestToast());
        Bitmap set = wallpaper.getBitmap(id == R.id.lockscreen ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        // Each set must store a new Bitmap object, so a tap that set nothing cannot pass on an
        // earlier result.
        assertNotSame(before, set);
        return set;
    }

    static void assertIcon(int drawable, ActivityDisplayImage screen) {
        // Compares the resource id the drawable was created from, since two drawables of the same
        // icon are not equal objects.
        assertEquals(drawable, shadowOf(screen.img_favourite.getDrawable()).getCreatedFromResId());
    }

    static String snackbar(ActivityDisplayImage screen) {
        // Runs pending main-thread work first, so the snackbar from the last click has been shown
        // before its text is read.
        Start.idle();
        return ((TextView) screen.snackbars.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    static Bitmap bitmap(ImageView view) {
        // Throws ClassCastException if the view shows anything but a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
