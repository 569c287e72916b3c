/*
 * Drives the app under Robolectric from the command line. start launches the display screen
 * through launch, then hands each name to tap, which clicks it, runs the main looper and reports
 * what changed. The screens deque tracks which activity is on top: tap pushes activities the app
 * starts in its own package and drops those that finish. launch, waitForImages and idle are static
 * and also used by the tests. Ad loads and Glide results arrive as messages on the main looper, so
 * idle must run before any result is read.
 */
package com.norvovex.wallpaperspringhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as the device does it: launches ActivityDisplayImage
 * with the extras img_name, small_img and large_img taken from the system properties, waits
 * for the image, then taps in order the views named in -Dtap (comma separated, "back" for the
 * back key) on the window on top, printing after each tap what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Activities newest first. peek gives the one tap acts on, and only that screen's window or
     * its latest dialog can be tapped.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * The snackbar text view reported last, so a snackbar that stays on screen is printed once and
     * not after every later tap.
     */
    private View snackbar;

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, including the ad and wallpaper log lines, to standard
        // output among the printed results.
        ShadowLog.stream = System.out;
        Activity screen = launch(System.getProperty("img_name"), System.getProperty("small_img"),
                System.getProperty("large_img"));
        screens.push(screen);
        // The progress bar is gone only once the large image has loaded; a failed load leaves it
        // visible, as the tests check with MISSING.
        System.out.println(screen.findViewById(R.id.progressbar).getVisibility() == View.GONE
                ? "image loaded" : "image failed to load");
        // Without -Dtap the empty default splits into one empty name, which the blank check skips,
        // so only the load result is printed.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (!name.trim().isEmpty()) {
                tap(name.trim());
            }
        }
    }

    private void tap(String name) throws Exception {
        Activity screen = screens.peek();
        // This state is read before the tap so changes can be told apart afterwards: a dialog
        // still showing takes the tap, and the toast count marks where new toasts begin.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        int toasts = ShadowToast.shownToastCount();
        if (name.equals("back")) {
            if (onDialog) {
                // Back goes to a showing dialog first, as on a device, so it closes the dialog
                // instead of leaving the screen.
                dialog.onBackPressed();
            } else {
                screen.onBackPressed();
            }
        } else {
            // An unknown name gives id 0, which finds no view, so the check below throws.
            int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
            View view = onDialog ? dialog.findViewById(id) : screen.findViewById(id);
            if (view == null) {
                throw new IllegalArgumentException("no view " + name + " on the window on top");
            }
            view.performClick();
        }
        // Runs the main-thread work the click posted before anything is inspected.
        idle();

        List<String> seen = new ArrayList<>();
        // Only a count above the one taken before the tap means this tap made a toast; the text
        // shown is that of the newest toast.
        if (ShadowToast.shownToastCount() > toasts) {
            seen.add("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        View shown = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        // Compared by identity with the view reported last, since a visible snackbar is found
        // again on every later tap.
        if (shown != null && shown != snackbar) {
            snackbar = shown;
            seen.add("snackbar \"" + ((TextView) shown).getText() + "\"");
        }
        dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            seen.add("dialog " + texts);
        }
        // Takes the next started intent off the application's queue, so each start is reported
        // only once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            seen.add("started " + describe(started));
            // Only activities of the app's own package are built and pushed; others, such as the
            // share chooser, are only described.
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(screen.getPackageName())) {
                Activity next = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                // Waits for the new screen's images, as launch does, before it becomes the top
                // screen.
                waitForImages(next.getWindow().getDecorView());
                screens.push(next);
            }
        }
        // A screen that finished on this tap, for example after back, is reported and removed, so
        // the next tap goes to the screen below it.
        if (screen.isFinishing()) {
            seen.add("closed " + screen.getLocalClassName());
            screens.remove(screen);
        }
        System.out.println("tap " + name + ": " + (seen.isEmpty() ? "nothing new" : String.join("; ", seen)));
    }

    /** Launches ActivityDisplayImage as the host does and runs the looper until its image loaded or failed. */
    public static ActivityDisplayImage launch(String img_name, String small_img, String large_img) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDisplayImage.class)
                .putExtra("img_name", img_name).putExtra("small_img", small_img).putExtra("large_img", large_img);
        // setup takes the activity through create, start, resume and visible, so the layout exists
        // before its images are awaited.
        ActivityDisplayImage activity = Robolectric.buildActivity(ActivityDisplayImage.class, intent).setup().get();
        waitForImages(activity.getWindow().getDecorView());
        return activity;
    }

    /** Glide loads on its own threads: the main looper runs until each ImageView's request has ended. */
    public static void waitForImages(View view) throws InterruptedException {
        // Walks the view tree depth first and waits on each ImageView in turn.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                waitForImages(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof ImageView) {
            idle();
            // Reads the Glide request kept on the view, or null if the view never had one, in
            // which case the loop below does not run.
            Request request = new DrawableImageViewTarget((ImageView) view).getRequest();
            // Polls at most 1000 times with a 10 ms sleep, about 10 seconds, so a request that
            // never ends cannot hang the run; each pass idles the looper to deliver Glide's
            // results.
            for (int i = 0; i < 1000 && request != null && request.isRunning(); i++) {
                Thread.sleep(10);
                idle();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, in tree order, the text of each TextView that is shown; this is how a dialog's
     * title and buttons get printed.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String describe(Intent intent) {
        // An explicit intent starts with its short class name, any other with its action, which
        // for a chooser is android.intent.action.CHOOSER.
        StringBuilder s = new StringBuilder(intent.getComponent() != null
                ? intent.getComponent().getShortClassName() : intent.getAction());
        if (intent.getType() != null) {
            s.append(" type ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // An intent held in the extras, such as the one a chooser wraps, is described
                // recursively in brackets; other values print through their toString.
                s.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return s.toString();
    }
}
