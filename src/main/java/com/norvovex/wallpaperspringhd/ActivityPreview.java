/*
 * Full-screen viewer, started from the display screen with the image url in the large_img extra,
 * which Glide loads into its single ImageView.
 */
package com.norvovex.wallpaperspringhd;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the image full screen, as it would look as the wallpaper.
 */
public class ActivityPreview extends AppCompatActivity {

    ImageView img_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are set before setContentView, because Android throws if a
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_activity);

        img_preview = findViewById(R.id.img_preview);
        Glide.with(this).load(getIntent().getStringExtra("large_img")).into(img_preview);
    }
}
