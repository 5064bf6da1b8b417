/*
 * Shared helpers for the screen tests. They advance the paused main looper until a condition
 * holds, judge whether a layout's step images have loaded, start Picasso's provider, save a PDF
 * through the file-name dialog, send a two-finger pinch and read back the resulting zoom, check
 * the back press while an ad is due, and fetch started intents. until() is the common wait: the
 * others call it or rely on tests calling it after network work.
 */
package com.talsarex.derivativecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarex.derivativecalculator.models.UtilModels;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers for the screen tests: the app's network replies and Picasso arrive on the fake clock. */
final class Screens {
    private Screens() {
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    static void until(BooleanSupplier condition) {
        // The limit is 20 seconds of real time. Each round moves the fake clock 50 ms, so posted
        // and delayed main-thread work runs while background replies arrive in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The layout holds that many views, and each of its images has loaded. */
    static boolean loaded(ViewGroup layout, int views) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // An image counts as loaded only once its drawable is a BitmapDrawable, so an empty or
            // placeholder image fails. The child count is checked after all images.
            if (child instanceof ImageView && !(((ImageView) child).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return layout.getChildCount() == views;
    }

    /** Does the host's part of starting Picasso's provider, which a device creates at start. */
    static void startPicasso(Context context) {
        // Acquiring a client for this authority makes the runtime create the provider. Only that
        // creation matters, so the client is closed at once.
        context.getContentResolver().acquireContentProviderClient("com.talsarex.derivativecalculator.com.squareup.picasso").close();
    }

    /** Taps the save button, types the file name into its dialog and taps save. */
    static void savePdf(Activity activity, int saveButton, String name) {
        activity.findViewById(saveButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.fileSaveDialogEt)).setText(name);
        dialog.findViewById(R.id.saveFileDialogTv).performClick();
    }

    /** Taps save as soon as the layout holds that many views, before its first image has arrived. */
    static void savePdfBeforeImagesLoad(Activity activity, ViewGroup layout, int views, int saveButton) {
        until(() -> layout.getChildCount() == views);
        // Child 1 is the first pod's image, and a null drawable shows that it has not arrived yet.
        assertNull(((ImageView) layout.getChildAt(1)).getDrawable());
        savePdf(activity, saveButton, "early");
        assertEquals("File is Saved into download directory", ShadowToast.getTextOfLatestToast());
    }

    /** Two fingers spread apart over the screen, 60 pixels further at each step. */
    static void pinchOut(Activity activity, int steps) {
        long time = SystemClock.uptimeMillis();
        // The first event carries one finger, at x 250. The second adds pointer index 1, shifted
        // into the action. Move step k sets the spread to 300 + 60k, so step 1 puts the fingers at
        // 220 and 580.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, pointers(), fingers(300, 1), 0, 0, 1, 1, 0, 0, 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers(), fingers(300, 2), 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= steps; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, MotionEvent.ACTION_MOVE, 2, pointers(), fingers(300 + 60 * step, 2), 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static MotionEvent.PointerProperties[] pointers() {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps id 0 and the second gets 1. Both properties are always built,
        // but the event reads only as many as its pointer count.
        pointers[1].id = 1;
        return pointers;
    }

    private static MotionEvent.PointerCoords[] fingers(float apart, int count) {
        MotionEvent.PointerCoords[] fingers = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            fingers[i] = new MotionEvent.PointerCoords();
            // Fingers sit symmetrically about x 400: a spread of 300 gives 250 and 550.
            fingers[i].x = 400 + (i == 0 ? -apart : apart) / 2;
            fingers[i].y = 400;
        }
        return fingers;
    }

    /** The horizontal scale that the view's running animation gives it. */
    static float scaleOf(View view) {
        Animation animation = view.getAnimation();
        // The animation must be initialized before getTransformation. Entry 0 of the matrix is its
        // x scale.
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        return matrix[0];
    }

    /** Back with the ad due: nothing starts until the ad is dismissed, then the counter is 0 and the inputs open. */
    static void backShowsTheAdThenOpens(Activity activity, Class<?> inputs) {
        // The first idle finishes pending setup work before back. After back nothing may start
        // until the second idle lets the ad finish. The counter must then be 0, and the inputs
        // screen must be the next intent.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertNull(nextStarted(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new UtilModels(activity).interAdsCount(0));
        assertEquals(inputs.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Takes the next queued started intent off Robolectric's queue, or null when there is none, so
     * each call sees a new start.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
