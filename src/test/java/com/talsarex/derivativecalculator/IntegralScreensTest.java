/*
 * Robolectric tests drive the integral input screen and its result screen. They cover the
 * on-screen keypad and popups editing the focused field, input checks before a result starts,
 * drawer actions, the feedback prompt and feedback sending, step images for indefinite and
 * definite integrals, PDF saving, the web page's JavaScript values, the back and ad flow, and
 * pinch zoom. open() stores the built activity in a field that field(), tap(), pick() and
 * longPress() all use, so open() must run before them.
 */
package com.talsarex.derivativecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.talsarex.derivativecalculator.activities.DerivativeActivity;
import com.talsarex.derivativecalculator.activities.IntegralActivity;
import com.talsarex.derivativecalculator.activities.IntegralResultActivity;
import com.talsarex.derivativecalculator.interfaces.IntegralJavaScriptInterface;
import com.talsarex.derivativecalculator.models.UtilModels;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegralScreensTest {
    /**
     * Always the most recently opened input screen. Reopening it in a test replaces the one the
     * helpers act on.
     */
    private IntegralActivity activity;

    private IntegralActivity open() {
        activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        return activity;
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** Picks an item of the popup that is showing. */
    private void pick(String item) {
        // The popup's items are found by a tag equal to their shown text.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.findViewWithTag(item).performClick();
    }

    /** Holds a key down past the long-press timeout, then lifts the finger. */
    private void longPress(int id) {
        View key = activity.findViewById(id);
        long time = SystemClock.uptimeMillis();
        // The down event and the up event share one down time. Idling one second on the fake clock
        // between them passes the long-press timeout, and the final idle runs what the release
        // posts.
        key.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        key.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mirrors the extras that the input screen sends, with the variable fixed to "x".
     */
    private static Intent result(String equation, String ub, String lb, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), IntegralResultActivity.class).putExtra("equation", equation)
                .putExtra("with_respect", "x").putExtra("upper_bound", ub).putExtra("lower_bound", lb).putExtra("type", type);
    }

    @Test
    public void keypadEditsTheFocusedFieldAtItsCursor() {
        open();
        // Trace: "x+1" with the cursor at 1. Power gives "x^+1", two gives "x^2+1", single clear
        // removes the "2", three gives "x^3+1", and abs inserts "abs(" after the 3. Each key acts
        // at the cursor and leaves it after what it inserted.
        field(R.id.main_equation_et).setText("x+1");
        field(R.id.main_equation_et).setSelection(1);
        tap(R.id.cb_power_tv, R.id.cb_two_tv, R.id.cb_single_clear_iv, R.id.cb_three_tv, R.id.absTv);
        assertEquals("x^3abs(+1", field(R.id.main_equation_et).getText().toString());

        // Keys go to whichever field has focus. The upper bound gets "5", and the clear key then
        // empties only the lower bound. The remove icon empties the equation.
        tap(R.id.main_definite_rb);
        field(R.id.main_ub_et).requestFocus();
        tap(R.id.cb_five_tv);
        field(R.id.main_lb_et).requestFocus();
        tap(R.id.cb_one_tv, R.id.cb_clear_tv);
        assertEquals("5", field(R.id.main_ub_et).getText().toString());
        assertEquals("", field(R.id.main_lb_et).getText().toString());
        tap(R.id.main_remove_iv);
        assertEquals("", field(R.id.main_equation_et).getText().toString());
    }

    @Test
    public void popupPicksLandInTheEquation() {
        open();
        // The three picks insert "π", then "cosec(" for the csc item of the long-pressed sin key,
        // then the variable "t", in that order.
        tap(R.id.symbolsImg);
        pick("π");
        longPress(R.id.cb_sin_tv);
        pick("csc");
        tap(R.id.varImg);
        pick("t");
        assertEquals("πcosec(t", field(R.id.main_equation_et).getText().toString());
    }

    @Test
    public void calculateChecksTheInputsThenStartsTheResult() {
        open();
        // An empty equation toasts first. A definite integral with only a lower bound toasts about
        // the bounds and starts nothing.
        tap(R.id.main_calculate_tv);
        assertEquals("Equation is empty", ShadowToast.getTextOfLatestToast());
        field(R.id.main_equation_et).setText("x^2");
        tap(R.id.main_definite_rb);
        field(R.id.main_lb_et).setText("1");
        tap(R.id.main_calculate_tv);
        assertEquals("Upper or Lower Bound is missing", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(activity));

        field(R.id.main_ub_et).setText("2");
        // The calculate button must send type 1 and the simple integral button type 2, both with
        // the bounds.
        int[] buttons = {R.id.main_calculate_tv, R.id.simpleIntegralTv};
        for (int type = 1; type <= 2; type++) {
            tap(buttons[type - 1]);
            Intent started = Screens.nextStarted(activity);
            assertEquals(IntegralResultActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("x^2", started.getStringExtra("equation"));
            assertEquals("x", started.getStringExtra("with_respect"));
            assertEquals("2", started.getStringExtra("upper_bound"));
            assertEquals("1", started.getStringExtra("lower_bound"));
            assertEquals(type, started.getIntExtra("type", 0));
        }

        // With no active network the calculate tap only toasts.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(R.id.main_calculate_tv);
        assertEquals("Check Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void drawerItems() {
        open();
        // Opens the drawer before any menu action. Each action is then checked by what it starts
        // or shows: the derivative screen, the store page after the rate dialog's positive button,
        // a chooser whose share text holds the store link, and the feedback dialog.
        tap(R.id.intgralImgMenu);
        NavigationView drawer = activity.findViewById(R.id.navigationViewintegral);
        drawer.getMenu().performIdentifierAction(R.id.derivativeSideMenu, 0);
        assertEquals(DerivativeActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());

        drawer.getMenu().performIdentifierAction(R.id.rateUsMenu, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.talsarex.derivativecalculator"), Screens.nextStarted(activity).getData());

        drawer.getMenu().performIdentifierAction(R.id.shareInt, 0);
        Intent chooser = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.talsarex.derivativecalculator"));

        drawer.getMenu().performIdentifierAction(R.id.feedbackMenu, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fd_feedback_et) != null);
    }

    @Test
    public void feedbackPromptShowsOnceTheCountPassesEight() {
        // After addFeedback(8) no prompt shows at start. After addFeedback(9) the prompt shows
        // only once dontShowFeedbackAgain is false again.
        UtilModels utilModels = new UtilModels(RuntimeEnvironment.getApplication());
        utilModels.addFeedback(8);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        utilModels.addFeedback(9);
        utilModels.setDontShowFeedbackAgain(true);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        utilModels.setDontShowFeedbackAgain(false);
        utilModels.addFeedback(9);
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // Text under 10 characters is refused with a toast. The valid message ends in nanoTime so
        // it is unique. The test waits for dontShowFeedbackAgain to become true, then expects
        // target/feedback.txt, relative to the working directory, to contain that message.
        UtilModels utilModels = new UtilModels(RuntimeEnvironment.getApplication());
        open();
        tap(R.id.intgralImgMenu);
        ((NavigationView) activity.findViewById(R.id.navigationViewintegral)).getMenu().performIdentifierAction(R.id.feedbackMenu, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fd_feedback_et)).setText("too short");
        dialog.findViewById(R.id.fd_send_btn).performClick();
        assertEquals("Feedback must be 10 character long", ShadowToast.getTextOfLatestToast());

        String message = "Clear steps, thank you " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.fd_feedback_et)).setText(message);
        dialog.findViewById(R.id.fd_send_btn).performClick();
        Screens.until(utilModels::dontShowFeedbackAgain);
        String received = new String(Files.readAllBytes(Paths.get("target/feedback.txt")), StandardCharsets.UTF_8);
        assertTrue(received.contains(message));
    }

    /**
     * Waits for four views, all images loaded. Index 2 is then the second pod's title.
     */
    private static IntegralResultActivity stepImages(String ub, String lb) {
        Screens.startPicasso(RuntimeEnvironment.getApplication());
        IntegralResultActivity result = Robolectric.buildActivity(IntegralResultActivity.class, result("x^2", ub, lb, 1)).setup().get();
        LinearLayout layout = result.findViewById(R.id.linearLayoutIntegral);
        Screens.until(() -> Screens.loaded(layout, 4));
        return result;
    }

    @Test
    public void stepImagesOfIndefiniteAndDefiniteIntegrals() {
        // Bounds "0" and "0" give the indefinite title, and "2" and "1" give the definite one.
        LinearLayout indefinite = stepImages("0", "0").findViewById(R.id.linearLayoutIntegral);
        assertEquals("Indefinite integral", ((TextView) indefinite.getChildAt(2)).getText().toString());
        LinearLayout definite = stepImages("2", "1").findViewById(R.id.linearLayoutIntegral);
        assertEquals("Definite integral", ((TextView) definite.getChildAt(2)).getText().toString());
    }

    @Test
    public void stepsSavedAsPdf() throws Exception {
        // Saves as "integral" and checks that the first downloads entry starts with the PDF header
        // bytes.
        IntegralResultActivity result = stepImages("2", "1");
        Screens.savePdf(result, R.id.result_download_fab, "integral");
        try (InputStream in = result.getContentResolver().openInputStream(Uri.parse("content://media/external/downloads/1"))) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }

        // Saving while the first image is still empty must still report success.
        result = Robolectric.buildActivity(IntegralResultActivity.class, result("x^7", "0", "0", 1)).setup().get();
        Screens.savePdfBeforeImagesLoad(result, result.findViewById(R.id.linearLayoutIntegral), 4, R.id.result_download_fab);
    }

    @Test
    public void pageShowsTheInputsAndPrints() throws Exception {
        // Type 2 loads ilatex.html. The "tauseef" interface returns JSON with the equation, with
        // "^" written as "**", both bounds and a query URL for the Wolfram Alpha API.
        IntegralResultActivity result = Robolectric.buildActivity(IntegralResultActivity.class, result("x^2", "2", "1", 2)).setup().get();
        WebView webView = result.findViewById(R.id.result_webViewIngeral);
        assertEquals("file:///android_asset/ilatex.html", shadowOf(webView).getLastLoadedUrl());
        JSONObject values = new JSONObject(((IntegralJavaScriptInterface) shadowOf(webView).getJavascriptInterface("tauseef")).getValue());
        assertEquals("x**2", values.getString("text"));
        assertEquals("2", values.getString("ub"));
        assertEquals("1", values.getString("lb"));
        assertTrue(values.getString("url").startsWith("https://api.wolframalpha.com/v2/query?appid="));
        result.findViewById(R.id.result_download_fab_web).performClick();
    }

    @Test
    public void backReturnsToTheInputsUntilTheAdIsDue() {
        UtilModels counters = new UtilModels(RuntimeEnvironment.getApplication());
        counters.interAdsCount(2);
        // The first back sends the equation and both bounds. Opening the input screen with that
        // intent refills the equation field.
        IntegralResultActivity result = Robolectric.buildActivity(IntegralResultActivity.class, result("x^2", "2", "1", 2)).setup().get();
        result.findViewById(R.id.backArrowImg).performClick();
        Intent started = Screens.nextStarted(result);
        assertEquals(IntegralActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("x^2", started.getStringExtra("equation"));
        assertEquals("2", started.getStringExtra("upper_bound"));
        assertEquals("1", started.getStringExtra("lower_bound"));
        activity = Robolectric.buildActivity(IntegralActivity.class, started).setup().get();
        assertEquals("x^2", field(R.id.main_equation_et).getText().toString());

        Screens.backShowsTheAdThenOpens(Robolectric.buildActivity(IntegralResultActivity.class, result("x^2", "2", "1", 2)).setup().get(), IntegralActivity.class);
    }

    @Test
    public void pinchZoomScalesTheSteps() {
        // Five 60-pixel steps are enough to raise the scale of nestScroll above 1.
        IntegralResultActivity result = Robolectric.buildActivity(IntegralResultActivity.class, result("x^2", "0", "0", 2)).setup().get();
        Screens.pinchOut(result, 5);
        assertTrue(Screens.scaleOf(result.findViewById(R.id.nestScroll)) > 1f);
    }
}
