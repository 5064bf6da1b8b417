/*
 * Runs as a JUnit test: start resolves the launcher activity, drives it through its lifecycle,
 * hands the window's root view to print, then draws that same view into a bitmap. print walks the
 * view tree depth-first, writing one line per visible text view or spinner in child order.
 */
package com.talsarex.derivativecalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on this machine's Android host (Robolectric): finds the launcher activity through
 * the manifest's MAIN/LAUNCHER intent, starts it, prints the text of its visible views and saves a
 * PNG of its window to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line throw a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        View window = activity.getWindow().getDecorView();
        print(window);
        // createBitmap throws if the window has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/start.png");
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Buttons and EditTexts take this branch too; an empty field with hint x^2 prints
            // "EditText: [x^2]".
            System.out.println("  " + view.getClass().getSimpleName() + ": " + textView.getText()
                    + (textView.getText().length() == 0 && textView.getHint() != null ? "[" + textView.getHint() + "]" : ""));
        } else if (view instanceof Spinner) {
            // Spinner is itself a ViewGroup, so it is matched first: only its selected item
            // prints, not its child views.
            System.out.println("  Spinner: " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
