/*
 * Stand-in for the device's wallpaper service under Robolectric, whose own WallpaperManager
 * shadow fails at SDK 35. It keeps the bitmap set for each screen and logs its size. It is
 * registered for every run, tests and the start alike, in robolectric.properties.
 */
package com.norvovex.wallpaperspringhd.device;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        bitmaps.put(which, fullImage);
        Log.d("WallpaperManager", (which == WallpaperManager.FLAG_LOCK ? "lock" : "home") + " screen wallpaper set, "
                + fullImage.getWidth() + "x" + fullImage.getHeight());
        // Returns how many screens hold a bitmap, here 1 or 2, whereas the platform's setBitmap
        // returns the new wallpaper's id.
        return bitmaps.size();
    }

    @Implementation
    protected void setWallpaperOffsetSteps(float xStep, float yStep) {
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        Log.d("WallpaperManager", "desired dimensions " + minimumWidth + "x" + minimumHeight);
    }

    /** The bitmap last set for FLAG_LOCK or FLAG_SYSTEM. */
    public Bitmap getBitmap(int which) {
        return bitmaps.get(which);
    }
}
