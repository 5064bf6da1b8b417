package com.talsarex.derivativecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers for the screen tests: the app's network replies and Picasso arrive on the fake clock. */
final class Waits {
    private Waits() {
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Does the host's part of starting Picasso's provider, which a device creates at start. */
    static void startPicasso(Context context) {
        context.getContentResolver().acquireContentProviderClient("com.talsarex.derivativecalculator.com.squareup.picasso").close();
    }
}
