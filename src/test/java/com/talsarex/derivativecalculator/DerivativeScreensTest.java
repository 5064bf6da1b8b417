/*
 * Robolectric tests drive the derivative input screen and its result screen through taps, intents
 * and shadows. They check the extras passed between the two screens, the order filter, theme
 * start-up, step images, the web page and its JavaScript bridge, PDF saving, pinch zoom, the back
 * and ad flow, and a refused network query. result() builds the intent that the input screen would
 * send, and stepImages() waits until the server's step images are on screen. Waiting and gestures
 * go through Screens, which advances the paused main looper while the replies arrive.
 */
package com.talsarex.derivativecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarex.derivativecalculator.activities.DerivativeActivity;
import com.talsarex.derivativecalculator.activities.DerivativeResultActivity;
import com.talsarex.derivativecalculator.interfaces.DerivativeJavaScriptInterface;
import com.talsarex.derivativecalculator.models.UtilModel;
import com.talsarex.derivativecalculator.models.UtilModels;

import androidx.appcompat.app.AppCompatDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DerivativeScreensTest {
    /**
     * Mirrors the extras that DerivativeActivity.openResult sends, with the variable fixed to "x".
     */
    private static Intent result(String equation, String n, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), DerivativeResultActivity.class)
                .putExtra("equation", equation).putExtra("with_respect", "x").putExtra("n_value", n).putExtra("type", type);
    }

    /**
     * Each pod adds a title and an image to the layout, so 2 * pods views, all with bitmaps, means
     * every step has arrived. Picasso's provider is started first because the test runtime does
     * not create it on its own.
     */
    private static DerivativeResultActivity stepImages(String equation, String n, int pods) {
        Screens.startPicasso(RuntimeEnvironment.getApplication());
        DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result(equation, n, 1)).setup().get();
        LinearLayout layout = activity.findViewById(R.id.linearLayout);
        Screens.until(() -> Screens.loaded(layout, 2 * pods));
        return activity;
    }

    @Test
    public void inputScreenOpensTheResultAsStepsOrPage() {
        // The first tap has an empty equation, so only the toast appears and no activity is
        // queued.
        DerivativeActivity activity = Robolectric.buildActivity(DerivativeActivity.class).setup().get();
        activity.findViewById(R.id.derivative_steps_tv).performClick();
        assertEquals("Equation is empty", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(activity));

        ((TextView) activity.findViewById(R.id.derivative_equation_et)).setText("sin(x)");
        ((TextView) activity.findViewById(R.id.derivative_n_et)).setText("2");
        // The buttons are indexed by type - 1, so the steps button must send type 1 and the web
        // button type 2.
        int[] buttons = {R.id.derivative_steps_tv, R.id.derivative_web_tv};
        for (int type = 1; type <= 2; type++) {
            activity.findViewById(buttons[type - 1]).performClick();
            Intent started = Screens.nextStarted(activity);
            assertEquals(DerivativeResultActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("sin(x)", started.getStringExtra("equation"));
            assertEquals("x", started.getStringExtra("with_respect"));
            assertEquals("2", started.getStringExtra("n_value"));
            assertEquals(type, started.getIntExtra("type", 0));
        }
    }

    @Test
    public void orderTakesOnlyWholeNumbersFromOne() {
        // "0" fails the leading [1-9] and leaves the field empty. On "12", inserting "0" at 0
        // would give "012" and "-" at 1 would give "1-2". The filter rejects both, so the text
        // stays "12".
        EditText order = Robolectric.buildActivity(DerivativeActivity.class).setup().get().findViewById(R.id.derivative_n_et);
        order.setText("0");
        assertEquals("", order.getText().toString());
        order.setText("12");
        order.getText().insert(0, "0");
        order.getText().insert(1, "-");
        assertEquals("12", order.getText().toString());
    }

    @Test
    public void inputScreenShowsTheInputsItIsStartedWith() {
        // Has the same shape as the intent the result screen sends on back, with the equation and
        // order but no variable.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), DerivativeActivity.class).putExtra("equation", "x^2").putExtra("n_value", "3");
        DerivativeActivity activity = Robolectric.buildActivity(DerivativeActivity.class, back).setup().get();
        assertEquals("x^2", ((TextView) activity.findViewById(R.id.derivative_equation_et)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.derivative_n_et)).getText().toString());
    }

    @Test
    public void storedThemeIsAppliedAtStart() {
        // setTheme(1) switches night mode on at once. The test then resets the default to NO and
        // builds the activity, so night mode being YES afterwards shows that onCreate restored it.
        // setTheme(0) at the end restores day mode.
        UtilModel theme = new UtilModel(RuntimeEnvironment.getApplication());
        theme.setTheme(1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(DerivativeActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        theme.setTheme(0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void stepImagesShowBoldTitlesAndImagesInOrder() {
        for (String n : new String[]{"1", "3"}) {
            // With two pods the children are title, image, title, image, so index 2 is the second
            // pod's title. It must be the bold "Derivative" for both order 1 and order 3.
            LinearLayout layout = stepImages("x^3", n, 2).findViewById(R.id.linearLayout);
            TextView title = (TextView) layout.getChildAt(2);
            assertEquals("Derivative", title.getText().toString());
            assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
            assertTrue(layout.getChildAt(3) instanceof ImageView);
        }
    }

    @Test
    public void uncomputableEquationToastsNullDerivative() {
        // "x^^2" cannot be computed. The toast comes after the server reply, so the test polls
        // until it appears.
        Robolectric.buildActivity(DerivativeResultActivity.class, result("x^^2", "1", 1)).setup();
        Screens.until(() -> "Null derivative".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageShowsTheInputsAndPrints() throws Exception {
        // Type 2 loads the local latex.html asset and passes the inputs through the "jsBridge"
        // interface. The equation arrives with "^" written as "**". The final tap on the save
        // button only has to run without throwing.
        DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^2", "2", 2)).setup().get();
        WebView webView = activity.findViewById(R.id.result_webView);
        assertEquals("file:///android_asset/latex.html", shadowOf(webView).getLastLoadedUrl());
        JSONObject values = new JSONObject(((DerivativeJavaScriptInterface) shadowOf(webView).getJavascriptInterface("jsBridge")).getValues());
        assertEquals("x**2", values.getString("text"));
        assertEquals("x", values.getString("wrt"));
        assertEquals("2", values.getString("n"));
        activity.findViewById(R.id.result_efabSave).performClick();
    }

    @Test
    public void backReturnsToTheInputsUntilTheAdIsDue() {
        // With the counter primed through interAdsCount(2), the first back still opens the inputs
        // with the equation and order. The second result screen's back finds the ad due, as
        // backShowsTheAdThenOpens checks.
        UtilModels counters = new UtilModels(RuntimeEnvironment.getApplication());
        counters.interAdsCount(2);
        DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^2", "2", 2)).setup().get();
        activity.findViewById(R.id.backArrowImg).performClick();
        Intent started = Screens.nextStarted(activity);
        assertEquals(DerivativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("x^2", started.getStringExtra("equation"));
        assertEquals("2", started.getStringExtra("n_value"));

        Screens.backShowsTheAdThenOpens(Robolectric.buildActivity(DerivativeResultActivity.class, result("x^2", "2", 2)).setup().get(), DerivativeActivity.class);
    }

    @Test
    public void pinchZoomScalesTheSteps() {
        DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^2", "1", 2)).setup().get();
        // Twelve steps of 60 pixels spread the fingers far apart. The scale must grow but stay at
        // or below 10.
        Screens.pinchOut(activity, 12);
        float scale = Screens.scaleOf(activity.findViewById(R.id.scrollView));
        assertTrue(scale > 1f && scale <= 10f);
    }

    @Test
    public void stepsSavedAsPdf() throws Exception {
        DerivativeResultActivity activity = stepImages("x^3", "3", 2);
        // An empty name only shows the toast. The "steps" save inserts one MediaStore row, whose
        // name and Download sub-folder are checked, and the first downloads entry must start with
        // the PDF header bytes.
        Screens.savePdf(activity, R.id.result_efab, "");
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        Screens.savePdf(activity, R.id.result_efab, "steps");
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("steps.pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Download/Derivative Calculator/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse("content://media/external/downloads/1"))) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }

        // A fresh "x^7" screen is saved while its first image is still empty and must still report
        // the file as saved.
        activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^7", "1", 1)).setup().get();
        Screens.savePdfBeforeImagesLoad(activity, activity.findViewById(R.id.linearLayout), 4, R.id.result_efab);
    }

    @Test
    public void refusedQueryStopsTheSpinner() throws Exception {
        // Port 0 takes any free port, and the server listens only on loopback. Setting the system
        // HTTP proxy sends the app's query to this socket, which answers 403. The finally block
        // clears the proxy so later tests go direct.
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread refuser = new Thread(() -> {
                while (true) {
                    try (Socket client = proxy.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        String line;
                        // Reads the request headers up to the blank line before answering, so the
                        // reply follows the whole request.
                        while ((line = request.readLine()) != null && !line.isEmpty()) {
                        }
                        client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 9\r\nConnection: close\r\n\r\nForbidden".getBytes());
                    } catch (IOException e) {
                        // accept throws once the server socket closes at the end of the try block,
                        // which ends the loop. Being a daemon, the thread never keeps the test JVM
                        // alive.
                        return;
                    }
                }
            });
            refuser.setDaemon(true);
            refuser.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^2", "1", 1)).setup().get();
            // A refused reply must still hide the progress bar.
            Screens.until(() -> activity.findViewById(R.id.result_pb).getVisibility() == View.GONE);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
