/*
 * Shows an integral result in one of two ways chosen by the launching intent. Mode 1 queries a
 * remote step-by-step API and builds a vertical list of bold titles and images in
 * linearLayoutIntegral. Mode 2 loads a bundled HTML page in a WebView and hands it the expression
 * through a JavaScript interface. Views built in mode 1 are recorded in idsArray by key and in
 * keyIds in display order, and createPdf walks keyIds to write that same sequence into a PDF in
 * Downloads; the WebView result is printed instead. Back navigation reopens IntegralActivity,
 * possibly after an interstitial ad, and pinch gestures zoom the scroll view.
 */
package com.talsarex.derivativecalculator.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.talsarex.derivativecalculator.R;
import com.talsarex.derivativecalculator.interfaces.IntegralJavaScriptInterface;
import com.talsarex.derivativecalculator.models.IntegralValueModel;
import com.talsarex.derivativecalculator.models.UtilModels;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralResultActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ResultActivity";
    /**
     * Raw values from the intent extras; equation, wrt, ub and lb are sent back to
     * IntegralActivity on back press.
     */
    private String equation, wrt, ub, lb, type;
    /**
     * getApiResult picks one entry at random for each request.
     */
    String[] appid = {"YOUR_APP_ID_01", "YOUR_APP_ID_02", "YOUR_APP_ID_03", "YOUR_APP_ID_04", "YOUR_APP_ID_05",
            "YOUR_APP_ID_06", "YOUR_APP_ID_07", "YOUR_APP_ID_08", "YOUR_APP_ID_09", "YOUR_APP_ID_10",
            "YOUR_APP_ID_11", "YOUR_APP_ID_12", "YOUR_APP_ID_13", "YOUR_APP_ID_14", "YOUR_APP_ID_15",
            "YOUR_APP_ID_16", "YOUR_APP_ID_17", "YOUR_APP_ID_18", "YOUR_APP_ID_19", "YOUR_APP_ID_20",
            "YOUR_APP_ID_21", "YOUR_APP_ID_22", "YOUR_APP_ID_23"};

    private LinearLayout linearLayoutIntegral;
    private ProgressBar progressBar;
    private WebView webView;
    private TextView download_fab, result_download_fab_web;
    private EditText fileSaveDialogEt;
    /**
     * Maps keys of the form "tvId<n>" or "ivId<n>" to the views created for them; createPdf looks
     * views up here.
     */
    Map<String, Object> idsArray;
    /**
     * Keys in the order their views were added to linearLayoutIntegral; the key prefix tells
     * createPdf whether to write a paragraph or an image.
     */
    List<String> keyIds;
    // Util Model
    private UtilModels utilModel;

    /**
     * Wires up the views, then picks the display mode from the extras. The API response is
     * delivered on the main thread after onCreate returns, so idsArray and keyIds exist by the
     * time views are added to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_result);
        initBannerAd();
        initInterstitial();
        progressBar = findViewById(R.id.result_pbIntegral);
        download_fab = findViewById(R.id.result_download_fab);
        webView = findViewById(R.id.result_webViewIngeral);
        result_download_fab_web = findViewById(R.id.result_download_fab_web);
        // onClickListner
        download_fab.setOnClickListener(this);
        findViewById(R.id.backArrowImg).setOnClickListener(this);
        result_download_fab_web.setOnClickListener(this);

        linearLayoutIntegral = findViewById(R.id.linearLayoutIntegral);

        Intent intent = getIntent();
        if (intent.hasExtra("equation")) {
            equation = intent.getStringExtra("equation");
            wrt = intent.getStringExtra("with_respect");
            ub = intent.getStringExtra("upper_bound");
            lb = intent.getStringExtra("lower_bound");
            type = intent.getStringExtra("type");

            // The "type" extra read as an int selects the mode. Any other value, including a
            // missing one that reads as 0, sends no request and leaves visibility as the layout
            // sets it.
            int resultType = intent.getIntExtra("type", 0);
            if (resultType == 1) {
                webView.setVisibility(View.GONE);
                result_download_fab_web.setVisibility(View.GONE);
                download_fab.setVisibility(View.VISIBLE);
                // The string "0" in either bound marks an indefinite integral. With equation
                // "x^2", wrt "x", lb "1" and ub "3" the query is "integrate x^2,x,1,3". With lb
                // "0" and ub "2" it is just "integrate x^2,x".
                if (!ub.equals("0") && !lb.equals("0"))
                    getApiResult("integrate " + equation + "," + wrt + "," + lb + "," + ub);
                else
                    getApiResult("integrate " + equation + "," + wrt);
            } else if (resultType == 2) {
                webView.setVisibility(View.VISIBLE);
                result_download_fab_web.setVisibility(View.VISIBLE);
                download_fab.setVisibility(View.GONE);
                loadResultPage(equation, wrt, ub, lb, type);
            }
        }
        // instantiate util model
        utilModel = new UtilModels(this);
        utilModel.addFeedback(1);
        // widgets by key, in display order
        idsArray = new ArrayMap<>();
        keyIds = new ArrayList<>();

        // dispatchTouchEvent uses both detectors built here, so they must exist before the first
        // touch arrives.
        pinchZoom();
    }

    /**
     * Prints whatever the WebView currently shows through the system print dialog; below API 21
     * the call does nothing.
     */
    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        String jobName = getString(R.string.app_name) + " Document";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PrintDocumentAdapter printAdapter =
                    webView.createPrintDocumentAdapter(jobName);
            printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build());
        }

    }

    /**
     * Expects values in the order equation, wrt, ub, lb, type, matching the IntegralValueModel
     * constructor.
     */
    private void loadResultPage(String... values) {
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/ilatex.html");
        // handle exponent
        String substrExpo = values[0].replace("^", "**");
        IntegralValueModel integralValueModel = new IntegralValueModel(substrExpo, values[1], values[2], values[3], values[4]);

        IntegralJavaScriptInterface javaScriptInterface = new IntegralJavaScriptInterface();
        javaScriptInterface.setIntegralValueModel(integralValueModel);
        // The page reaches the model through the JavaScript name "tauseef".
        webView.addJavascriptInterface(javaScriptInterface, "tauseef");

        // Every navigation stays inside this WebView. The progress bar is hidden both on
        // navigation and when a page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                progressBar.setVisibility(View.INVISIBLE);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Builds a GET query with a random app id, the URL-encoded input and the step-by-step pod
     * state, asking for JSON with image output. Each pod in the response becomes a bold title,
     * followed by one ImageView per subpod sized to the reported image width and height.
     */
    private void getApiResult(String equation) {
        Random random = new Random();
        String appId = appid[random.nextInt(appid.length)];
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api.wolframalpha.com/v2/query?appid=" + appId + "&input=" + Uri.encode(equation)
                + "&podstate=Step-by-step+solution&scantimeout=999&podtimeout=999&formattimeout=999&parsetimeout=999&totaltimeout=99&output=json&format=image";
        // Each call makes its own request queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject rootObject = jsonObject.getJSONObject("queryresult");
                // The value is not used, but a missing "success" key throws and sends control to
                // the catch block.
                rootObject.getString("success");
                JSONArray podsArray = rootObject.getJSONArray("pods");
                // Text keys use the pod index, while image keys use keyIds.size(). For a first pod
                // with two subpods followed by a second pod, the keys are tvId0, ivId1, ivId2,
                // tvId1, ivId4.
                for (int i = 0; i < podsArray.length(); i++) {
                    JSONObject podObject = podsArray.getJSONObject(i);
                    String title = podObject.getString("title");
                    JSONArray subpodArray = podObject.getJSONArray("subpods");
                    createTextView(title, i);
                    for (int j = 0; j < subpodArray.length(); j++) {
                        JSONObject subpodObject = subpodArray.getJSONObject(j);
                        JSONObject imageObject = subpodObject.getJSONObject("img");
                        String imageUrl = imageObject.getString("src");
                        int height = imageObject.getInt("height");
                        int width = imageObject.getInt("width");
                        // The key id is the image's place in keyIds, so no two images share one.
                        createImageView(imageUrl, keyIds.size(), width, height);
                    }
                }
                progressBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }, error -> {
            // Network or HTTP errors only hide the progress bar, so the list stays empty.
            progressBar.setVisibility(View.GONE);
        });
        // Each attempt may take up to 50000 ms before Volley reports a timeout.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // A failed attempt is not repeated; the error listener hides the progress bar.
                throw error;
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Adds a bold 14sp title and registers it under "tvId" plus the pod index.
     */
    private void createTextView(String text, int index) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(14f);
        idsArray.put("tvId" + index, tv);
        keyIds.add("tvId" + index);
        tv.setTypeface(null, Typeface.BOLD);
        linearLayoutIntegral.addView(tv);
    }

    /**
     * Width and height come straight from the API as layout pixels. Picasso fills the view
     * asynchronously, so the drawable may still be empty when createPdf runs.
     */
    private void createImageView(String imageUrl, int id, int width, int height) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        Picasso.get().load(imageUrl).into(iv);
        idsArray.put("ivId" + id, iv);
        keyIds.add("ivId" + id);
        linearLayoutIntegral.addView(iv);
    }

    // create a PDF
    private void createPdf() throws FileNotFoundException {
        // PDF is stored in the Downloads directory
        String file_name = fileSaveDialogEt.getText().toString() + ".pdf";
        // Writes through MediaStore.Downloads and RELATIVE_PATH, which exist from API 29. A name
        // "notes" typed in the dialog becomes "notes.pdf" under Download/Derivative Calculator/.
        ContentResolver cr = getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Downloads.DISPLAY_NAME, file_name);
        cv.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Derivative Calculator/");
        Uri uri = cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv);
        // The "wa" mode opens the new entry for writing in append mode.
        OutputStream os = cr.openOutputStream(uri, "wa");
        // itext 7 -->
        PdfWriter pdfWriter = new PdfWriter(os);
        PdfDocument pdfDocument = new PdfDocument(pdfWriter);
        Document document = new Document(pdfDocument);
        //Set the margins for the document
        document.setMargins(15, 15, 15, 15);

        // Walks the keys in display order, so the PDF repeats the on-screen sequence of titles and
        // images.
        for (String keyId : keyIds) {
            if (keyId.startsWith("tvId")) {
                TextView textView = (TextView) idsArray.get(keyId);
                if (textView != null && textView.getText() != null) {
                    Paragraph paragraph = new Paragraph(textView.getText().toString());
                    document.add(paragraph);
                }
            } else if (keyId.startsWith("ivId")) {
                ImageView imageView = (ImageView) idsArray.get(keyId);
                // An image that has not finished loading has no BitmapDrawable and is left out.
                if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap imageBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect; the bytes are
                    // re-read by iText as image data.
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    ImageData imageData = ImageDataFactory.create(byteArray);
                    Image image = new Image(imageData);
                    document.add(image);
                }
            }
        }

        // Closing the layout Document also closes the PdfDocument, its writer and the output
        // stream, which finishes the file.
        document.close();

        callToast("File is Saved into download directory");
    }

    /**
     * Dispatches by view id between the PDF save dialog, back navigation and web printing.
     */
    @Override
    public void onClick(View v) {
        final Dialog dialog;
        switch (v.getId()) {
            case R.id.result_download_fab:
                // show alert to enter file name
                dialog = new Dialog(this);
                // The dialog is rebuilt on every tap. Its EditText is stored in fileSaveDialogEt
                // because createPdf reads the file name from that field.
                dialog.setContentView(R.layout.layout_dialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                fileSaveDialogEt = dialog.findViewById(R.id.fileSaveDialogEt);
                TextView cancelBtn = dialog.findViewById(R.id.cancelDialogTv);
                TextView saveBtn = dialog.findViewById(R.id.saveFileDialogTv);
                // cancel
                cancelBtn.setOnClickListener(view -> {
                    // Cancel hides the dialog and clears the field.
                    dialog.hide();
                    fileSaveDialogEt.setText("");
                });
                // save
                saveBtn.setOnClickListener(view -> {
                    try {
                        // An empty name only shows a toast and keeps the dialog open.
                        if (fileSaveDialogEt.getText().toString().isEmpty()) {
                            callToast("Enter file name");
                        } else {
                            createPdf();
                            dialog.hide();
                        }
                    } catch (FileNotFoundException e) {
                        // If the output stream cannot be opened, the trace is printed and the
                        // dialog stays visible.
                        e.printStackTrace();
                    }
                });
                dialog.show();
                break;
            case R.id.backArrowImg:
                onBackPressed();
                break;
            case R.id.result_download_fab_web:
                createWebPrintJob(webView);
                break;
        }
    }

    /**
     * Shows a short toast centered on screen.
     */
    private void callToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * super.onBackPressed finishes this activity first. When interAdsCount(1) returns more than 3
     * and an interstitial is loaded, the ad is shown and its dismiss callback opens
     * IntegralActivity. Otherwise IntegralActivity starts at once with the equation, variable and
     * bounds, so the input screen shows them again. The type extra is not passed back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (utilModel.interAdsCount(1) > 3) {
            // Interstitial ad
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                Intent intent = new Intent(this, IntegralActivity.class);
                intent.putExtra("equation", equation);
                intent.putExtra("with_respect", wrt);
                intent.putExtra("upper_bound", ub);
                intent.putExtra("lower_bound", lb);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, IntegralActivity.class);
            intent.putExtra("equation", equation);
            intent.putExtra("with_respect", wrt);
            intent.putExtra("upper_bound", ub);
            intent.putExtra("lower_bound", lb);
            startActivity(intent);
        }
    }

    // ads section
    private FrameLayout adContainerView;
    private AdView adView;

    /**
     * Adds an AdView to the integral_res_ad_fl container and loads a banner into it.
     */
    private void initBannerAd() {
        MobileAds.initialize(this, initializationStatus -> {
        });
        adContainerView = findViewById(R.id.integral_res_ad_fl);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_banner_id));
        adContainerView.addView(adView);
        loadBanner();
    }


    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411 dp after truncation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Interstitial
    private InterstitialAd mInterstitialAd;

    /**
     * Loads an interstitial asynchronously, so mInterstitialAd is null until onAdLoaded runs and
     * again after the ad is shown. A back press in the meantime takes the direct path.
     */
    private void initInterstitial() {
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_Interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                utilModel.interAdsReset();
                                // This path starts IntegralActivity without extras, unlike the
                                // direct path in onBackPressed.
                                Intent intent = new Intent(IntegralResultActivity.this, IntegralActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves the field null, so onBackPressed opens
                        // IntegralActivity directly.
                        mInterstitialAd = null;
                    }
                });
    }

    // Pinch Zoom
    GestureDetector gestureDetector;

    /**
     * mScale holds the inverse of the displayed scale. Spreading the fingers gives a factor above
     * 1, so mScale shrinks and the view grows. From mScale 1 with factor 1.2, mScale becomes 0.8
     * and the animation goes from 1.0 to 1.25 around the focus point.
     */
    private void pinchZoom() {
        gestureDetector = new GestureDetector(this, new GestureListener());

        mScaleGestureDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    public boolean onScale(ScaleGestureDetector detector) {
                        float lastScale = 1 - detector.getScaleFactor();
                        float previousScale = mScale;
                        mScale += lastScale;
                        // Clamping mScale to 0.1..10 keeps the displayed scale between 0.1 and 10.
                        if (mScale < 0.1f)
                            mScale = 0.1f;
                        if (mScale > 10f)
                            mScale = 10f;
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                1f / previousScale,
                                1f / mScale,
                                1f / previousScale,
                                1f / mScale,
                                detector.getFocusX(),
                                detector.getFocusY());
                        // A zero-length animation with fill-after holds the new transform at once.
                        // It changes only the drawing, not the scroll view's layout bounds.
                        scaleAnimation.setDuration(0);
                        scaleAnimation.setFillAfter(true);
                        NestedScrollView scrollView = findViewById(R.id.nestScroll);
                        scrollView.startAnimation(scaleAnimation);
                        return true;
                    }
                });
    }

    /**
     * Starts at 1, meaning unscaled; onScale is its only writer.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Views get the event first and their result is ignored. The scale detector then sees every
     * event, and the returned value comes from the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        mScaleGestureDetector.onTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture after ACTION_DOWN. Double
     * taps are consumed with no action.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }
}
