/*
 * Runs the integral input screen: an on-screen keypad and popup menus insert text at the cursor of
 * whichever of three fields (equation, upper bound, lower bound) has focus, and the calculate
 * actions pack those fields into an Intent for IntegralResultActivity. The shared int focus, set
 * by the focus listeners, steers setValueToEt, clearMethod and the clear key to one field.
 * onCreate must run init before getFocus and the listeners, since they use the views init looks
 * up, and customPopUp must run before any popup key is pressed. The screen also loads an adaptive
 * banner ad, offers a side drawer for navigation, rating and sharing, and posts user feedback
 * through Volley.
 */
package com.talsarex.derivativecalculator.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.talsarex.derivativecalculator.BuildConfig;
import com.talsarex.derivativecalculator.R;
import com.talsarex.derivativecalculator.classes.PopupMenuCustomLayout;
import com.talsarex.derivativecalculator.models.UtilModels;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and long-click listener, so onClick and onLongClick switch on the view id;
 * a view is routed there only if init or initOnLong registered it.
 */
public class IntegralActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "MainActivity";

    /**
     * The extras that setValuesOfIntent() puts for the result screen and onResume() reads back.
     */
    public static final String EXTRA_INTEGRAL_EQUATION = "equation";
    public static final String EXTRA_INTEGRAL_LOWER_BOUND = "lower_bound";
    public static final String EXTRA_INTEGRAL_UPPER_BOUND = "upper_bound";
    public static final String EXTRA_INTEGRAL_WITH_RESPECT = "with_respect";
    public static final String EXTRA_INTEGRAL_TYPE = "type";

    /**
     * Text fields for the integrand, upper bound and lower bound; focus values 0, 1 and 2 select
     * them in that order.
     */
    private EditText ub_et, lb_et, equation_et;
    private UtilModels utilModel;
    private AdView adView;
    private FrameLayout adContainerView;
    private PopupMenuCustomLayout popupMenu;

    /**
     * Variables offered in both with-respect-to spinners; init selects index 4, which is "x".
     */
    static final String[] wrt_array = new String[]{"t", "u", "v", "w", "x", "y", "z", "a", "b", "c"};
    private Spinner definite_wrt_spinner, indefinite_wrt_spinner;
    private LinearLayout definite_ll, indefinite_ll;
    private RadioButton definite_rb, indefinite_rb;
    /**
     * Set to 1 by the calculate button and to 2 by simpleIntegralTv just before setValuesOfIntent,
     * which sends it under EXTRA_INTEGRAL_TYPE.
     */
    int typeOfIntegral;

    /**
     * Which field receives keypad input: 0 is the equation, 1 the upper bound, 2 the lower bound;
     * any other value makes setValueToEt, clearMethod and the clear key do nothing.
     */
    private int focus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBannerAd and init, because both look up views with
        // findViewById.
        setContentView(R.layout.activity_integral);
        initBannerAd();
        init();
        initOnLong();
        // getFocus comes after init because it uses the fields and spinners that init assigns.
        getFocus();

        // Each listener records which field the keypad writes to; losing focus changes nothing, so
        // focus keeps the last field that gained it.
        equation_et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focus = 0;
                setProperties();
            }
        });

        ub_et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focus = 1;
                setProperties();
            }
        });

        lb_et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focus = 2;
                setProperties();
            }
        });

        // popupMenu stays null until this call, so the symbol, variable and long-press popups only
        // work once onCreate has finished.
        customPopUp();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the screen is started with an equation extra, the three fields are refilled from
        // it; because this runs on every resume, coming back to the screen sets them to the
        // extras' values again.
        if (getIntent().hasExtra(EXTRA_INTEGRAL_EQUATION)) {
            equation_et.setText(getIntent().getStringExtra(EXTRA_INTEGRAL_EQUATION));
            ub_et.setText(getIntent().getStringExtra(EXTRA_INTEGRAL_UPPER_BOUND));
            lb_et.setText(getIntent().getStringExtra(EXTRA_INTEGRAL_LOWER_BOUND));
        }

        // The prompt appears only when the user has not opted out and the stored count is above 8,
        // e.g. at a count of 9 but not 8; resetFeedback is called once the dialog is shown.
        if (!utilModel.dontShowFeedbackAgain() && utilModel.getFeedbackCount() > 8) {
            showFeedbackMessage();
            utilModel.resetFeedback();
        }
    }

    private void showFeedbackMessage() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_feedback, null);
        mBuilder.setView(mView);
        // Cancelling with back or an outside tap also calls resetFeedback, just as onResume does
        // after showing the dialog.
        mBuilder.setOnCancelListener(dialog -> utilModel.resetFeedback());

        EditText feedback_et = mView.findViewById(R.id.fd_feedback_et);
        Button sendBtn = mView.findViewById(R.id.fd_send_btn);

        final AlertDialog dialog = mBuilder.create();
        // The window background is made transparent so only what the inflated layout draws is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sendBtn.setOnClickListener(v -> {
            String message = feedback_et.getText().toString();
            // A message under 10 characters, e.g. a 9-letter word, leaves the dialog open and
            // shows a toast; only longer text dismisses it and starts the send.
            if (message.length() < 10) {
                Toast.makeText(IntegralActivity.this, "Feedback must be 10 character long", Toast.LENGTH_LONG).show();
            } else {
                dialog.dismiss();
                sendUserFeedback(message);
            }
        });

        dialog.show();
    }

    private void sendUserFeedback(final String feedback) {
        // The queue is built and filled on a new thread; Volley then performs the request on its
        // own threads and hands the reply to the listeners below.
        new Thread(() -> {
            RequestQueue queue = Volley.newRequestQueue(IntegralActivity.this);
            String reqUrl = "https://feedback.example/frontend/submitfeedback2";

            // A POST whose form fields come from getParams; any non-null reply counts as success.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, reqUrl, response -> {
                // The queue serves this one request, so its threads stop once it is answered.
                queue.stop();
                if (response != null) {
                    IntegralActivity.this.runOnUiThread(() ->
                            Toast.makeText(IntegralActivity.this, "Feedback sent successfully", Toast.LENGTH_SHORT).show());
                    // Sets the opt-out flag that onResume reads through dontShowFeedbackAgain().
                    utilModel.setDontShowFeedbackAgain(true);
                }
            }, error -> {
                // On failure the opt-out flag is left untouched and only a toast reports the
                // error.
                queue.stop();
                IntegralActivity.this.runOnUiThread(() ->
                        Toast.makeText(IntegralActivity.this, "Failed to submit feedback", Toast.LENGTH_SHORT).show());
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley encodes these entries as form fields in the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("fb", feedback);
                    params.put("ak", "YOUR_API_KEY");
                    params.put("fd", "app.example");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Asks for a JSON reply, though StringRequest still hands the body over as a
                    // plain string.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            // Adding the request starts the send; this thread ends right after.
            queue.add(stringRequest);
        }).start();
    }

    private void getFocus() {
        // The system keyboard is kept from opening on focus because the on-screen keypad inserts
        // all text.
        equation_et.setShowSoftInputOnFocus(false);
        ub_et.setShowSoftInputOnFocus(false);
        lb_et.setShowSoftInputOnFocus(false);

        // The equation field starts focused with the cursor at its end, so the first keypress
        // appends there.
        equation_et.requestFocus();
        equation_et.setSelection(equation_et.getText().toString().length());
        // focus is set directly because onCreate calls this before the focus listeners are
        // attached.
        focus = 0;
        setProperties();
    }

    @Override
    public void onClick(View v) {
        // Radio buttons swap which input block is visible; most keys insert their text through
        // setValueToEt at the focused field's cursor.
        switch (v.getId()) {
            case R.id.main_definite_rb:
                definite_ll.setVisibility(View.VISIBLE);
                indefinite_ll.setVisibility(View.GONE);
                break;
            case R.id.main_indefinite_rb:
                definite_ll.setVisibility(View.GONE);
                indefinite_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.sqrtImg:
                setValueToEt("sqrt(");
                break;
            case R.id.absTv:
                setValueToEt("abs(");
                break;
            // This removal key always empties the equation, whichever field has focus, unlike
            // cb_clear_tv below.
            case R.id.main_remove_iv:
                equation_et.setText("");
                break;
            case R.id.cb_sin_tv:
                setValueToEt("sin(");
                break;
            case R.id.cb_cos_tv:
                setValueToEt("cos(");
                break;
            case R.id.cb_tan_tv:
                setValueToEt("tan(");
                break;
            case R.id.cb_start_brace_tv:
                setValueToEt("(");
                break;
            case R.id.cb_end_brace_tv:
                setValueToEt(")");
                break;
            case R.id.cb_x_var_tv:
                setValueToEt("x");
                break;
            case R.id.cb_y_var_tv:
                setValueToEt("y");
                break;
            case R.id.cb_z_var_tv:
                setValueToEt("z");
                break;
            case R.id.cb_divide_tv:
                setValueToEt("/");
                break;
            case R.id.cb_seven_tv:
                setValueToEt("7");
                break;
            case R.id.cb_eight_tv:
                setValueToEt("8");
                break;
            case R.id.cb_nine_tv:
                setValueToEt("9");
                break;
            case R.id.cb_multiply_tv:
                setValueToEt("*");
                break;
            case R.id.cb_four_tv:
                setValueToEt("4");
                break;
            case R.id.cb_five_tv:
                setValueToEt("5");
                break;
            case R.id.cb_six_tv:
                setValueToEt("6");
                break;
            case R.id.cb_plus_tv:
                setValueToEt("+");
                break;
            case R.id.cb_one_tv:
                setValueToEt("1");
                break;
            case R.id.cb_two_tv:
                setValueToEt("2");
                break;
            case R.id.cb_three_tv:
                setValueToEt("3");
                break;
            case R.id.cb_minus_tv:
                setValueToEt("-");
                break;
            case R.id.cb_zero_tv:
                setValueToEt("0");
                break;

            case R.id.cb_power_tv:
                setValueToEt("^");
                break;

            // Empties only the field that currently has focus.
            case R.id.cb_clear_tv:
                if (focus == 0) {
                    equation_et.setText("");
                }
                if (focus == 1) {
                    ub_et.setText("");
                }
                if (focus == 2) {
                    lb_et.setText("");
                }
                break;

            // Backspace: clearMethod deletes the one character before the cursor of the focused
            // field.
            case R.id.cb_single_clear_iv:
                if (focus == 0) {
                    clearMethod(0);
                }
                if (focus == 1) {
                    clearMethod(1);
                }
                if (focus == 2) {
                    clearMethod(2);
                }
                break;

            // simpleIntegralTv and the calculate button both submit and differ only in the
            // typeOfIntegral they send.
            case R.id.simpleIntegralTv:
                typeOfIntegral = 2;
                setValuesOfIntent();
                break;

            case R.id.intgralImgMenu:
                openSideMenu();
                break;

            case R.id.symbolsImg:
                // Picks from these popups reach setValueToEt through the callback in customPopUp;
                // "ln" gains a "(" there, the other picks go in as they are.
                popupMenu.show(new String[]{"π", "ln", "θ", "e", "∞"}, v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.varImg:
                popupMenu.show(new String[]{"a", "b", "c", "t", "u", "v", "w"}, v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Opens the drawer and attaches its item listener on every call; returning false leaves the
     * tapped item unmarked as selected, and only the derivative entry closes the drawer.
     */
    private void openSideMenu() {

        DrawerLayout drawerLayoutIntegral = findViewById(R.id.drawerLayoutIntegral);
        NavigationView navigationViewIntegral = findViewById(R.id.navigationViewintegral);
        drawerLayoutIntegral.openDrawer(GravityCompat.START);
        navigationViewIntegral.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.derivativeSideMenu:
                        // Starts DerivativeActivity without finishing this screen, so back returns
                        // here.
                        Intent intent = new Intent(IntegralActivity.this, DerivativeActivity.class);
                        startActivity(intent);
                        drawerLayoutIntegral.closeDrawer(GravityCompat.START);
                        break;

                    case R.id.rateUsMenu:
                        rateUsOnPlayStore();
                        break;

                    case R.id.feedbackMenu:
                        showFeedbackMessage();
                        break;

                    case R.id.shareInt:
                        // Shares plain text holding store links through the system chooser.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "\nhttps://play.google.com/store/apps/details?id=com.talsarex.derivativecalculator" + "\n\n"
                                + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n");
                        startActivity(Intent.createChooser(shareIntent, "Share Others"));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Asks for confirmation before leaving the app for its store page.
     */
    private void rateUsOnPlayStore() {
        AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
        rateDialog.setTitle("Rate us")
                .setMessage("If you like our app please rate us on play store this will encourage us.")
                .setIcon(R.drawable.ic_vec_info)
                .setPositiveButton("Rate", (dialog, which) -> {
                    final String appName = getPackageName();
                    try {
                        // The market: scheme opens a store app; if no app handles it,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    }
                    dialog.dismiss();
                })
                .setNegativeButton("Later", (dialog, which) -> dialog.dismiss());
        rateDialog.create().show();
    }

    /**
     * Inserts s at the focused field's cursor and moves the cursor past it, e.g. text "x+1" with
     * the cursor at 2 and s "sin(" gives "x+sin(1" with the cursor at 6.
     */
    private void setValueToEt(String s) {
        // These four short names arrive from the popup unchanged, since none contains a name the
        // customPopUp callback matches; here they get their long form plus an opening parenthesis,
        // so "csc" becomes "cosec(".
        if (s.equals("csch"))
            s = "cosech(";
        if (s.equals("csc"))
            s = "cosec(";
        if (s.equals("arccsc"))
            s = "arccosec(";
        if (s.equals("arccsch"))
            s = "arccosech(";

        if (focus == 0) {
            int cursor_position = equation_et.getSelectionStart();
            // setText replaces the whole text and moves the cursor, so focus and selection are set
            // again afterwards.
            StringBuilder strBuilder = new StringBuilder(equation_et.getText().toString());
            strBuilder.insert(cursor_position, s);
            equation_et.setText(strBuilder.toString());
            equation_et.requestFocus();
            equation_et.setSelection(cursor_position + s.length());
        }

        if (focus == 1) {
            int cursor_position = ub_et.getSelectionStart();
            StringBuilder strBuilder = new StringBuilder(ub_et.getText().toString());
            strBuilder.insert(cursor_position, s);
            ub_et.setText(strBuilder.toString());
            ub_et.requestFocus();
            ub_et.setSelection(cursor_position + s.length());
        }

        if (focus == 2) {
            int cursor_position = lb_et.getSelectionStart();
            StringBuilder strBuilder = new StringBuilder(lb_et.getText().toString());
            strBuilder.insert(cursor_position, s);
            lb_et.setText(strBuilder.toString());
            lb_et.requestFocus();
            lb_et.setSelection(cursor_position + s.length());
        }
    }

    /**
     * Checks run in order: network first, then a non-empty equation, then the integral type from
     * the radio buttons; each failure shows a toast and starts nothing. If neither radio button is
     * checked, nothing is sent and no toast appears.
     */
    private void setValuesOfIntent() {
        Log.d(TAG, "init: " + equation_et.getSelectionStart());

        // Without an active network of one of the types isConnected accepts, only the toast below
        // appears.
        if (isConnected()) {
            Intent intent = new Intent(this, IntegralResultActivity.class);
            boolean flag = true;
            if (equation_et.getText().toString().isEmpty()) {
                flag = false;
                callToast("Equation is empty");
            }

            if (flag) {
                if (indefinite_rb.isChecked()) {
                    String equation = equation_et.getText().toString();
                    String wrt = indefinite_wrt_spinner.getSelectedItem().toString();
                    intent.putExtra(EXTRA_INTEGRAL_EQUATION, equation);
                    intent.putExtra(EXTRA_INTEGRAL_WITH_RESPECT, wrt);
                    // An indefinite integral has no bounds, so both bound extras are filled with
                    // "0".
                    intent.putExtra(EXTRA_INTEGRAL_UPPER_BOUND, "0");
                    intent.putExtra(EXTRA_INTEGRAL_LOWER_BOUND, "0");
                    intent.putExtra(EXTRA_INTEGRAL_TYPE, "indef");
                    // The int put under "type" replaces the string just put under the same key, so
                    // the result screen receives typeOfIntegral (1 or 2), not "indef".
                    intent.putExtra(EXTRA_INTEGRAL_TYPE, typeOfIntegral);


                    startActivity(intent);
                    // The indefinite path finishes this screen, while the definite path below
                    // leaves it on the back stack.
                    finish();
                }

                // A definite integral additionally needs both bound fields filled.
                if (definite_rb.isChecked()) {
                    String wrt = definite_wrt_spinner.getSelectedItem().toString(), ub = ub_et.getText().toString(), lb = lb_et.getText().toString();

                    // Only emptiness is checked; the bound text itself is passed on as typed, e.g.
                    // "abc" is sent.
                    if (ub.isEmpty() || lb.isEmpty()) {
                        flag = false;
                        callToast("Upper or Lower Bound is missing");
                    }
                    if (flag) {
                        String equation = equation_et.getText().toString();
                        intent.putExtra(EXTRA_INTEGRAL_EQUATION, equation);
                        intent.putExtra(EXTRA_INTEGRAL_WITH_RESPECT, wrt);
                        intent.putExtra(EXTRA_INTEGRAL_UPPER_BOUND, ub);
                        intent.putExtra(EXTRA_INTEGRAL_LOWER_BOUND, lb);
                        intent.putExtra(EXTRA_INTEGRAL_TYPE, "def");
                        // As above, the int typeOfIntegral replaces "def" under the "type" key.
                        intent.putExtra(EXTRA_INTEGRAL_TYPE, typeOfIntegral);


                        startActivity(intent);
                    }
                }

            }

        } else {
            callToast("Check Internet connection");
        }

    }

    private void init() {
        // utilModel is created here because onResume, which runs after onCreate, reads it.
        utilModel = new UtilModels(this);
        definite_ll = findViewById(R.id.main_definite_ll);
        indefinite_ll = findViewById(R.id.main_indefinite_ll);

        definite_wrt_spinner = findViewById(R.id.main_definite_wrt_spinner);
        indefinite_wrt_spinner = findViewById(R.id.main_indefinite_wrt_spinner);

        indefinite_rb = findViewById(R.id.main_indefinite_rb);
        definite_rb = findViewById(R.id.main_definite_rb);

        equation_et = findViewById(R.id.main_equation_et);
        ub_et = findViewById(R.id.main_ub_et);
        lb_et = findViewById(R.id.main_lb_et);

        definite_rb.setOnClickListener(this);
        indefinite_rb.setOnClickListener(this);

        // One adapter serves both spinners; index 4 in wrt_array is "x", the default variable.
        ArrayAdapter<String> wrtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, wrt_array);
        wrtAdapter.setDropDownViewResource(R.layout.spinner_list);
        definite_wrt_spinner.setAdapter(wrtAdapter);
        indefinite_wrt_spinner.setAdapter(wrtAdapter);
        indefinite_wrt_spinner.setSelection(4);
        definite_wrt_spinner.setSelection(4);

        // The main calculate button sends typeOfIntegral 1.
        findViewById(R.id.main_calculate_tv).setOnClickListener(v -> {
            typeOfIntegral = 1;

            setValuesOfIntent();
        });


        //keyboard
        findViewById(R.id.intgralImgMenu).setOnClickListener(this);

        findViewById(R.id.cb_sin_tv).setOnClickListener(this);
        findViewById(R.id.cb_cos_tv).setOnClickListener(this);
        findViewById(R.id.cb_tan_tv).setOnClickListener(this);

        findViewById(R.id.cb_x_var_tv).setOnClickListener(this);
        findViewById(R.id.cb_y_var_tv).setOnClickListener(this);
        findViewById(R.id.cb_z_var_tv).setOnClickListener(this);

        findViewById(R.id.cb_power_tv).setOnClickListener(this);
        findViewById(R.id.simpleIntegralTv).setOnClickListener(this);

        findViewById(R.id.cb_start_brace_tv).setOnClickListener(this);
        findViewById(R.id.cb_end_brace_tv).setOnClickListener(this);
        findViewById(R.id.cb_divide_tv).setOnClickListener(this);

        findViewById(R.id.cb_seven_tv).setOnClickListener(this);
        findViewById(R.id.cb_eight_tv).setOnClickListener(this);
        findViewById(R.id.cb_nine_tv).setOnClickListener(this);
        findViewById(R.id.cb_multiply_tv).setOnClickListener(this);

        findViewById(R.id.cb_four_tv).setOnClickListener(this);
        findViewById(R.id.cb_five_tv).setOnClickListener(this);
        findViewById(R.id.cb_six_tv).setOnClickListener(this);
        findViewById(R.id.cb_plus_tv).setOnClickListener(this);
        findViewById(R.id.cb_one_tv).setOnClickListener(this);
        findViewById(R.id.cb_two_tv).setOnClickListener(this);
        findViewById(R.id.cb_three_tv).setOnClickListener(this);

        findViewById(R.id.cb_minus_tv).setOnClickListener(this);
        findViewById(R.id.cb_zero_tv).setOnClickListener(this);

        findViewById(R.id.main_remove_iv).setOnClickListener(this);
        findViewById(R.id.cb_single_clear_iv).setOnClickListener(this);

        findViewById(R.id.absTv).setOnClickListener(this);
        findViewById(R.id.sqrtImg).setOnClickListener(this);
        findViewById(R.id.cb_clear_tv).setOnClickListener(this);

        findViewById(R.id.symbolsImg).setOnClickListener(this);

        findViewById(R.id.varImg).setOnClickListener(this);

    }

    //method to call toast
    private void callToast(String s) {
        Toast.makeText(IntegralActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    //    clear method
    public void clearMethod(final int whichFocus) {
        // Deletes the character just before the cursor of field whichFocus and leaves the cursor
        // where that character was, e.g. "sin(x" with the cursor at 5 becomes "sin(" with the
        // cursor at 4. An empty field or a cursor at the start returns unchanged, and only 0, 1
        // and 2 do anything.
        if (whichFocus == 0) {
            if (equation_et.getText().toString().isEmpty()) return;
            int x = equation_et.getSelectionStart() - 1;
            if (x < 0) return;
            StringBuilder ss = new StringBuilder(equation_et.getText().toString());
            equation_et.setText(String.valueOf(ss.deleteCharAt(x)));
            equation_et.requestFocus();
            equation_et.setSelection(x);
        }

        if (whichFocus == 1) {
            if (ub_et.getText().toString().isEmpty()) return;
            int x = ub_et.getSelectionStart() - 1;
            if (x < 0) return;
            StringBuilder ss = new StringBuilder(ub_et.getText().toString());
            ub_et.setText(String.valueOf(ss.deleteCharAt(x)));
            ub_et.requestFocus();
            ub_et.setSelection(x);
        }

        if (whichFocus == 2) {
            if (lb_et.getText().toString().isEmpty()) return;
            int x = lb_et.getSelectionStart() - 1;
            if (x < 0) return;
            StringBuilder ss = new StringBuilder(lb_et.getText().toString());
            lb_et.setText(String.valueOf(ss.deleteCharAt(x)));
            lb_et.requestFocus();
            lb_et.setSelection(x);
        }

    }

    //setting properties
    private void setProperties() {
        // for spinners
        indefinite_wrt_spinner.setPadding(14, 14, 14, 14);
        definite_wrt_spinner.setPadding(14, 14, 14, 14);

        // Runs on every focus change; the text fields keep padding 14 on each side.
        equation_et.setPadding(14, 14, 14, 14);
        lb_et.setPadding(14, 14, 14, 14);
        ub_et.setPadding(14, 14, 14, 14);

        // These override the 14 set above, so the spinners end with padding 16 on each side.
        indefinite_wrt_spinner.setPadding(16, 16, 16, 16);
        definite_wrt_spinner.setPadding(16, 16, 16, 16);

        // Each field gets the platform medium text style again on every focus change.
        equation_et.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        ub_et.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        lb_et.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    }

    // check internet connection
    private boolean isConnected() {
        // Counts as connected only an active network of type Wi-Fi, mobile, Ethernet or WiMAX; no
        // active network, or any other type such as Bluetooth or VPN, gives false.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return true;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET)
                return true;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX)
                return true;
        }
        return false;
    }

    //    initializing banner ad
    private void initBannerAd() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The banner is built in code and added to the integral_ad_fl frame; loadBanner then sizes
        // and loads it.
        adContainerView = findViewById(R.id.integral_ad_fl);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_banner_id));//banner ad unit id
        adContainerView.addView(adView);
        loadBanner();
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The size must be set on the view before loadAd is called.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.625 gives 1080 / 2.625 = 411.4, truncated to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Only these seven keys get long-press popups; every other key responds to plain clicks only.
     */
    private void initOnLong() {
        findViewById(R.id.cb_sin_tv).setOnLongClickListener(this);
        findViewById(R.id.cb_cos_tv).setOnLongClickListener(this);
        findViewById(R.id.cb_tan_tv).setOnLongClickListener(this);
        findViewById(R.id.cb_power_tv).setOnLongClickListener(this);
        findViewById(R.id.cb_start_brace_tv).setOnLongClickListener(this);
        findViewById(R.id.sqrtImg).setOnLongClickListener(this);
        findViewById(R.id.cb_end_brace_tv).setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Trig keys open related function names; the power, bracket and root keys open ready-made
        // strings such as "^2", "[" or "1/3", which the customPopUp callback inserts unchanged
        // when picked.
        switch (v.getId()) {

            case R.id.cb_sin_tv:
                popupMenu.showTrigonometricFunction(new String[]{"csc", "arcsin", "arcsinh", "csch", "arccsc", "arccsch", "sinh",}, v, Gravity.TOP, 0, 0);
                break;
            case R.id.cb_cos_tv:
                popupMenu.showTrigonometricFunction(new String[]{"sec", "arccos", "arccosh", "sech", "arcsec", "arcsech", "cosh"}, v, Gravity.TOP, 0, 0);

                break;
            case R.id.cb_tan_tv:
                popupMenu.showTrigonometricFunction(new String[]{"cot", "arctan", "arctanh", "tanh", "arccot", "arccoth", "coth"}, v, Gravity.TOP, 0, 0);
                break;
            case R.id.cb_power_tv:
                popupMenu.show(new String[]{"^2", "^3", "^4", "^5"}, v, Gravity.TOP, 0, 0);
                break;
            case R.id.cb_start_brace_tv:
                popupMenu.show(new String[]{"[", "{", "("}, v, Gravity.TOP, 0, 0);
                break;
            case R.id.cb_end_brace_tv:
                popupMenu.show(new String[]{")", "}", "]"}, v, Gravity.TOP, 0, 0);
                break;
            case R.id.sqrtImg:
                popupMenu.show(new String[]{"1/3", "1/4", "1/5"}, v, Gravity.TOP, 0, 0);
                break;



        }


        // Returning true consumes the long press, so lifting the finger does not also run the
        // key's normal click.
        return true;
    }

    /**
     * Creates the single popup used by onClick and onLongClick, passing a callback that turns each
     * pick into text for setValueToEt.
     */
    private void customPopUp() {
        popupMenu = new PopupMenuCustomLayout(this, R.layout.layout_custom_popup, s -> {
            // Picks containing one of these names are inserted with "(" appended; every other pick
            // goes in as it is. A contains match on "sec" also covers "arcsec", "sech" and
            // "arcsech".
            if (s.contains("arcsin") || s.contains("sinh") || s.contains("arcsinh") || s.contains("arccos") || s.contains("cosh") || s.contains("arccosh") || s.contains("sec") || s.contains("arcsec") || s.contains("sech") || s.contains("arcsech") || s.contains("arctan") || s.contains("tanh") || s.contains("arctanh") || s.contains("cot") || s.contains("arccot") || s.contains("coth") || s.contains("arccoth") || s.contains("ln")) {

                setValueToEt(s + "(");
            } else {
                setValueToEt(s);
            }
        });

    }
}
