/*
 * Shows one wallpaper full screen from the image name and the small and large image addresses
 * passed in the launching Intent, and lets the user favourite, share, save, set or preview it.
 * Glide loads the large image into the main ImageView, and the progress bar's visibility is the
 * one ready flag that every action button checks before doing anything. When the
 * ActivityNavigation settings name AdMob and enable rewarded ads, share, save and set-wallpaper
 * first offer a dialog and run only after a rewarded ad pays out; otherwise they run at once.
 * Share, save and set all work from a bitmap taken from the ImageView. Back presses advance a
 * static counter in ActivityNavigation that decides when an interstitial from the chosen ad
 * network is shown.
 */
package com.norvovex.wallpaperspringhd;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norvovex.wallpaperspringhd.Classes.FBInetstitial;
import com.norvovex.wallpaperspringhd.Classes.Favourite;
import com.norvovex.wallpaperspringhd.Classes.InterstitialAds;
import com.norvovex.wallpaperspringhd.Classes.Unity_Ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ActivityDisplayImage extends AppCompatActivity {

    ImageView img_wallpaper,img_back,img_favourite;
    ProgressBar progressbar;
    Favourite cls_dbHelper;
    View coordinatorlayout;
    /**
     * Filled from the launching Intent in onCreate; img_name is the key for every favourites
     * lookup, and img_small and img_large are stored alongside it when the image is added.
     */
    String img_name,img_small,img_large;
    /**
     * Only written by the Android Q and later branch of saveWallpaper, so that a MediaStore row
     * can be deleted again if writing the JPEG fails.
     */
    Uri uri = null;
    /**
     * Last bitmap read from the ImageView's drawing cache by setWallpaper, saveWallpaper or
     * shareWallpaper.
     */
    private Bitmap bmp;
    /**
     * Null until the asynchronous load in loadRewardedAd succeeds, when a load fails, and again
     * right after an ad is shown; the three rewarded dialogs are offered only while it is
     * non-null.
     */
    public RewardedAd rewardedAd;
    Snackbar snackbars;
    LinearLayout layout_wall,layout_save,layout_preview,layout_fav,layout_share;
    /**
     * onCreate creates at most one of these three, matching ActivityNavigation.ad_service; the
     * other two stay null, and onBackPressed uses the same string so it only touches the one that
     * was created.
     */
    FBInetstitial fbInetstitial;
    InterstitialAds interAds;
    Unity_Ads unity_ads;

    /**
     * Builds the full-screen screen, creates the helper for the chosen ad network, starts the
     * image load and the first rewarded-ad load, and wires every button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why both window
        // calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this. getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.display_image_activity);

        if(ActivityNavigation.ad_service.equals("Unity")){
            unity_ads = new Unity_Ads(this);
        }else if(ActivityNavigation.ad_service.equals("Facebook")){
            fbInetstitial = new FBInetstitial(getApplicationContext());
        }else if(ActivityNavigation.ad_service.equals("AdMob")){
            interAds = new InterstitialAds();
        }

        img_wallpaper = findViewById(R.id.img_wallpaper);
        progressbar = findViewById(R.id.progressbar);
        layout_wall = findViewById(R.id.layout_wall);
        layout_save = findViewById(R.id.layout_save);
        layout_preview = findViewById(R.id.layout_preview);
        layout_fav = findViewById(R.id.layout_fav);
        layout_share = findViewById(R.id.layout_share);
        coordinatorlayout = findViewById(R.id.coordinatorlayout);
        img_favourite = findViewById(R.id.img_favourite);
        img_back = findViewById(R.id.img_back);

        // Started early so a rewarded ad may already be loaded by the time the user taps share,
        // save or set.
        loadRewardedAd();

        cls_dbHelper = new Favourite(this);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        // Missing extras come back as null; Glide then has nothing to load and the favourite
        // lookup runs with a null name.
        img_name = getIntent().getStringExtra("img_name");
        img_small = getIntent().getStringExtra("small_img");
        img_large = getIntent().getStringExtra("large_img");

        // Returning false from both callbacks leaves Glide's own handling in place, so the
        // drawable is still placed in img_wallpaper. A ready image hides the progress bar, which
        // unlocks all five actions; a failed load makes it visible, so every action keeps showing
        // the loading toast.
        Glide.with(this).load(img_large).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressbar.setVisibility(View.VISIBLE);
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressbar.setVisibility(View.GONE);
                return false;
            }
        }).into(img_wallpaper);

        // The first icon comes from the stored favourites; after this the click handler keeps it
        // in step with each toggle.
        if(cls_dbHelper.isFavourite(img_name)){
            img_favourite.setImageResource(R.drawable.icn_favourite);
        } else {
            img_favourite.setImageResource(R.drawable.icn_unfavourite);
        }

        layout_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // view.VISIBLE reads the static View.VISIBLE constant through an instance. This
                // check compares against the progress bar, not the tapped view.
                if(progressbar.getVisibility() == view.VISIBLE){
                    Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else{
                    // The database is queried again on every tap rather than trusting the icon, so
                    // each tap flips whatever is stored, adding the row or removing it.
                    if(!cls_dbHelper.isFavourite(img_name)){
                        cls_dbHelper.addToFav(img_name,img_small,img_large);
                        img_favourite.setImageResource(R.drawable.icn_favourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Added to Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();
                    } else {
                        cls_dbHelper.removeToFav(img_name);
                        img_favourite.setImageResource(R.drawable.icn_unfavourite);
                        snackbars = Snackbar.make(coordinatorlayout, "Removed From Favourite List", Snackbar.LENGTH_LONG);
                        snackbars.show();
                    }
                }
            }
        });

        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressbar.getVisibility() == view.VISIBLE){
                    Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else{
                    // The rewarded gate applies only when as_status is exactly "Yes" and the
                    // service is AdMob; every other combination shares at once.
                    if (ActivityNavigation.as_status.equals("Yes") && ActivityNavigation.ad_service.equals("AdMob")){
                        if (rewardedAd != null) {
                            final Dialog dialogs = new Dialog(ActivityDisplayImage.this);
                            dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialogs.setContentView(R.layout.rewardad_dialog);
                            // Touches outside the dialog do not close it, so the choice is made
                            // with one of its two buttons.
                            dialogs.setCanceledOnTouchOutside(false);

                            // Character code points above U+FFFF, like this one, are turned into a
                            // surrogate pair by getEmojiByUnicode, so they can be appended to the
                            // text.
                            String emoji = getEmojiByUnicode(0x1F60A);

                            TextView txttitle = dialogs.findViewById(R.id.txttitle);
                            txttitle.setText("Watch a short video to Share this Beautiful Image "+emoji);
                            Button btn_no = dialogs.findViewById(R.id.btn_no);
                            Button btn_yes = dialogs.findViewById(R.id.btn_yes);

                            String emoji2 = getEmojiByUnicode(0x1F60D);
                            btn_yes.setText("Yes, Watch Ad "+emoji2);

                            btn_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogs.dismiss();
                                }
                            });
                            btn_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A loaded rewarded ad can be shown only once, so the field
                                    // is cleared and the next one requested as soon as it is
                                    // shown. Closing the ad without earning the reward skips the
                                    // action entirely.
                                    rewardedAd.show(ActivityDisplayImage.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                            shareWallpaper();
                                        }
                                    });
                                    rewardedAd = null;
                                    loadRewardedAd();
                                    dialogs.dismiss();
                                }
                            });
                            dialogs.show();
                        } else {
                            shareWallpaper();
                        }
                    } else{
                        shareWallpaper();
                    }
                }
            }
        });

        // Same gate and dialog flow as share, ending in saveWallpaper, with download wording in
        // the dialog title.
        layout_save.setOnClickListener(view -> {
            if(progressbar.getVisibility() == view.VISIBLE){
                Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
            } else{
                if (ActivityNavigation.as_status.equals("Yes") && ActivityNavigation.ad_service.equals("AdMob")){
                    if (rewardedAd != null) {
                        final Dialog dialogs = new Dialog(ActivityDisplayImage.this);
                        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialogs.setContentView(R.layout.rewardad_dialog);
                        dialogs.setCanceledOnTouchOutside(false);

                        String emoji = getEmojiByUnicode(0x1F60A);

                        TextView txttitle = dialogs.findViewById(R.id.txttitle);
                        txttitle.setText("Watch a short video to Download this Image "+emoji);
                        Button btn_no = dialogs.findViewById(R.id.btn_no);
                        Button btn_yes = dialogs.findViewById(R.id.btn_yes);

                        String emoji2 = getEmojiByUnicode(0x1F60D);
                        btn_yes.setText("Yes, Watch Ad "+emoji2);

                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogs.dismiss();
                            }
                        });
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Follows the same one-time-show pattern as the share dialog: the
                                // save runs only from the reward callback.
                                rewardedAd.show(ActivityDisplayImage.this, rewardItem -> {
                                    saveWallpaper();
                                });
                                rewardedAd = null;
                                loadRewardedAd();
                                dialogs.dismiss();
                            }
                        });
                        dialogs.show();
                    } else {
                        saveWallpaper();
                    }
                } else{
                    saveWallpaper();
                }
            }
        });
        // Same gate and dialog flow again; the final step is setWallpaper, which opens the lock,
        // home or both chooser.
        layout_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressbar.getVisibility() == view.VISIBLE){
                    Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else{
                    if (ActivityNavigation.as_status.equals("Yes") && ActivityNavigation.ad_service.equals("AdMob")){
                        if (rewardedAd != null) {
                            final Dialog dialogs = new Dialog(ActivityDisplayImage.this);
                            dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialogs.setContentView(R.layout.rewardad_dialog);
                            dialogs.setCanceledOnTouchOutside(false);

                            String emoji = getEmojiByUnicode(0x1F60A);

                            TextView txttitle = dialogs.findViewById(R.id.txttitle);
                            txttitle.setText("Watch a short video to set this image as wallpaper "+emoji);
                            Button btn_no = dialogs.findViewById(R.id.btn_no);
                            Button btn_yes = dialogs.findViewById(R.id.btn_yes);

                            String emoji2 = getEmojiByUnicode(0x1F60D);
                            btn_yes.setText("Yes, Watch Ad "+emoji2);

                            btn_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogs.dismiss();
                                }
                            });
                            btn_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rewardedAd.show(ActivityDisplayImage.this, rewardItem -> {
                                        setWallpaper();
                                    });
                                    rewardedAd = null;
                                    loadRewardedAd();
                                    dialogs.dismiss();
                                }
                            });
                            dialogs.show();
                        } else {
                            setWallpaper();
                        }
                    } else{
                        setWallpaper();
                    }
                }
            }
        });
        // Preview needs no ad gate. It passes only the large image address, so ActivityPreview
        // loads the picture again on its own.
        layout_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressbar.getVisibility() == view.VISIBLE){
                    Toast.makeText(ActivityDisplayImage.this, "Image Loading....", Toast.LENGTH_SHORT).show();
                } else{
                    Intent intent = new Intent(ActivityDisplayImage.this, ActivityPreview.class);
                    intent.putExtra("large_img",img_large);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The bitmap comes from the view's drawing cache, so it holds the image as drawn at the
     * ImageView's size, not Glide's source file, and it is then handed to the bottom-sheet
     * chooser.
     */
    public void setWallpaper(){
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();
        showBottomSheetDialog(bmp);
    }

    /**
     * Writes the captured bitmap as a full-quality JPEG (quality 100) into a Pictures subfolder
     * named after the app, using one of two storage routes picked by API level.
     */
    public void saveWallpaper(){
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();
        // From Android Q on, the file is created through MediaStore with RELATIVE_PATH instead of
        // a direct file path. The display name is the app name followed by the current
        // milliseconds, with no separator and no extension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String path = Environment.DIRECTORY_PICTURES+"/" +
                    getResources().getString(R.string.app_name) + "/";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, getResources().getString(R.string.app_name) + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, path);


            ContentResolver resolver = getApplicationContext().getContentResolver();
            try {
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null from insert or openOutputStream is turned into an IOException, so all of
                // these failures share the single catch, which shows the failure toast.
                if (uri == null)
                    throw new IOException("Failed to create new MediaStore record.");
                OutputStream stream = resolver.openOutputStream(uri);
                if (stream == null)
                    throw new IOException("Failed to get output stream.");

                try {
                    // compress returns false when it cannot encode, and that result is also turned
                    // into an IOException; the finally block closes the stream on both outcomes.
                    if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream) == false)
                        throw new IOException("");
                } finally {
                    stream.close();
                }
                Toast.makeText(ActivityDisplayImage.this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                Toast.makeText(ActivityDisplayImage.this, "Wallpaper Save Failed", Toast.LENGTH_SHORT).show();
                // Removes the MediaStore row that insert already created, so a failed write does
                // not leave an empty entry in the gallery.
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
            }
        } else {
            // Before Q, the file is written directly under external storage at Pictures/<app
            // name>/<app name>-<millis>.jpeg, and mkdirs creates the folder on first use.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Pictures/" + getResources().getString(R.string.app_name) + "/");

            myDir.mkdirs();

            String fileName = getResources().getString(R.string.app_name) +"-"+ System.currentTimeMillis()+".jpeg";
            File file = new File(myDir, fileName);
            // The timestamped name rarely already exists; if it does, the old file is removed
            // first so the new one replaces it.
            if (file.exists())
                file.delete();
            try {
                OutputStream out = new FileOutputStream(file);

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Registers the written path with MediaStore so the gallery lists the file; it
                // runs before the stream is flushed and closed.
                addImageToGallery(root+"/Pictures/"+getResources().getString(R.string.app_name) +"/"+fileName, getApplicationContext());
                out.flush();
                out.close();
                Toast.makeText(ActivityDisplayImage.this, "Wallpaper Save Successfully", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ActivityDisplayImage.this, "Wallpaper Save Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shares the bitmap held by the ImageView's drawable, not the drawing-cache copy. The image is
     * first added to MediaStore so other apps can receive a content Uri, which means each share
     * adds a new gallery entry titled with the app name.
     */
    public void shareWallpaper(){
        img_wallpaper.buildDrawingCache();
        bmp = img_wallpaper.getDrawingCache();
        Bitmap bmp = ((BitmapDrawable)img_wallpaper.getDrawable()).getBitmap();
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(resolver, bmp,getResources().getString(R.string.app_name),null));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The read grant travels with the Intent to the chosen app, so it can open the content Uri
        // passed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, "Share Wallpaper Using"));
    }
    /**
     * Requests one rewarded ad with the unit id from ActivityNavigation.ad_rewarded. The result
     * arrives later in a callback that sets or clears the rewardedAd field, so a caller cannot
     * expect an ad the moment this returns.
     */
    public void loadRewardedAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, ActivityNavigation.ad_rewarded,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("TAG", loadAdError.toString());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("TAG", "Ad was loaded.");
                    }
                });
    }
    /**
     * Opens a bottom sheet with lock-screen, home-screen and both options, all applying the same
     * scaled copy of the bitmap. The scaled bitmap and the size hint are computed once, before any
     * option is tapped.
     */
    private void showBottomSheetDialog(Bitmap bitmap) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_menu, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ActivityDisplayImage.this, R.style.AppBottomSheetDialogTheme);
        bottomSheetDialog.setContentView(view);

        LinearLayout lockscreen = bottomSheetDialog.findViewById(R.id.lockscreen);
        LinearLayout homescreen = bottomSheetDialog.findViewById(R.id.homescreen);
        LinearLayout setboth = bottomSheetDialog.findViewById(R.id.setboth);

        WallpaperManager wpm = WallpaperManager.getInstance(ActivityDisplayImage.this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int hei = displayMetrics.heightPixels;
        int wid = displayMetrics.widthPixels;


        // Target size is 95% of the screen height and 85% of its width; for a 1080x2400 display
        // that is (int)(2400*0.95)=2280 by (int)(1080*0.85)=918. createScaledBitmap stretches to
        // exactly that size without keeping the source aspect ratio.
        int height = (int) (hei*0.95f);
        int width = (int) (wid*0.85f);
        Bitmap scaleBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // Offset steps of 1.0 in both directions, plus the size hint just computed, are passed to
        // WallpaperManager before any bitmap is set.
        wpm.setWallpaperOffsetSteps(1.0f,1.0f);
        wpm.suggestDesiredDimensions(width, height);

        lockscreen.setOnClickListener(new View.OnClickListener() {
            // setBitmap with a which-screen flag exists only from API 24, which is why each
            // handler carries this annotation. On an IOException the sheet stays open and no toast
            // appears.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                try {
                    wpm.setBitmap(scaleBmp, null, true,WallpaperManager.FLAG_LOCK);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this,"Wallpaper Applied", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        homescreen.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                try {
                    wpm.setBitmap(scaleBmp, null, true,WallpaperManager.FLAG_SYSTEM);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this,"Wallpaper Applied", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {

                }

            }
        });
        setboth.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                try {
                    // The lock screen is set first; if that call throws, the home screen call is
                    // skipped and neither screen is reported as applied.
                    wpm.setBitmap(scaleBmp, null, true,WallpaperManager.FLAG_LOCK);
                    wpm.setBitmap(scaleBmp, null, true,WallpaperManager.FLAG_SYSTEM);
                    bottomSheetDialog.dismiss();
                    Toast.makeText(ActivityDisplayImage.this,"Wallpaper Applied", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        bottomSheetDialog.show();
    }
    /**
     * Adds a MediaStore row that points at an existing file by its absolute path through the DATA
     * column, with the current time as the date taken and a JPEG mime type, so the file shows up
     * in the gallery.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Adds the bitmap to MediaStore with a random UUID-based title and the description "drawing",
     * then returns the content Uri string that insertImage gives back, parsed into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage,UUID.randomUUID().toString() + ".png", "drawing");
        return Uri.parse(path);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Character.toChars yields two chars for code points above U+FFFF, so the result for 0x1F60A
     * is a two-char String.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    /**
     * super.onBackPressed runs first, and the interstitial logic after it runs only if the image
     * finished loading, so back presses during a load or after a failed load do not count.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (progressbar.getVisibility() != View.VISIBLE) {
            // backPressed is a static counter shared through ActivityNavigation. With ad_time 3,
            // presses move it from 1 to 2 and 2 to 3, and the press that finds 3 shows an ad and
            // resets it to 1. The AdMob branch also starts loading the next interstitial right
            // away on the instance created in onCreate.
            if(ActivityNavigation.backPressed == ActivityNavigation.ad_time){
                ActivityNavigation.backPressed = 1;
                if (ActivityNavigation.ad_service.equals("Facebook")) {
                    fbInetstitial.showAds();
                } else if(ActivityNavigation.ad_service.equals("AdMob")){
                    InterstitialAds.ShowIAd(this);
                    interAds.LoadIAd(getApplicationContext());
                } else if(ActivityNavigation.ad_service.equals("Unity")){
                    unity_ads.ShowInterstitial();
                }
            }else{
                ActivityNavigation.backPressed++;
            }
        }
    }
}
