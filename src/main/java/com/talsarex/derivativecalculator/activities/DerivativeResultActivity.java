/*
 * Shows the derivative of an equation passed in the launching Intent, in one of two modes chosen
 * by its "type" extra. Type 1 builds a D[...] query, fetches step-by-step pods from the Wolfram
 * Alpha API with Volley, and appends each pod title and subpod image to one column. It also
 * records them in keyIds and idsArray so createPdf can write them, in the same order, to a PDF in
 * Downloads. Type 2 shows a bundled HTML page in a WebView, hands it the equation through a
 * JavaScript bridge, and can send that page to the print service. Banner and interstitial ads load
 * on creation, leaving returns to DerivativeActivity, sometimes through the interstitial, and a
 * pinch anywhere on screen rescales the scroll view.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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
import com.talsarex.derivativecalculator.interfaces.DerivativeJavaScriptInterface;
import com.talsarex.derivativecalculator.models.UtilModels;
import com.talsarex.derivativecalculator.models.ValueModel;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back arrow, the PDF button and the print button all share
 * onClick.
 */
public class DerivativeResultActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ResultActivity";
    /**
     * download_fab, bound to R.id.result_efab, is shown only for type 1 and opens the file name
     * dialog; result_efabSave is shown only for type 2 and prints the WebView.
     */
    private Button result_efab, download_fab, result_efabSave;
    /**
     * Repointed each time the save dialog opens; createPdf reads the file name from it, so it must
     * hold the current dialog's field when createPdf runs.
     */
    private EditText fileSaveDialogEt;
    private ProgressBar progressBar;
    private LinearLayout stepsLayout;
    private WebView webView;
    /**
     * Read from the launching Intent; equation and nValue are passed back to DerivativeActivity on
     * back, and allInput is the query built for type 1.
     */
    private String equation, nValue, allInput;
    /**
     * One of these 23 IDs is picked at random for each request in getResult.
     */
    String[] appid = {"YOUR_WOLFRAM_APP_ID_1", "YOUR_WOLFRAM_APP_ID_2", "YOUR_WOLFRAM_APP_ID_3", "YOUR_WOLFRAM_APP_ID_4", "YOUR_WOLFRAM_APP_ID_5",
            "YOUR_WOLFRAM_APP_ID_6", "YOUR_WOLFRAM_APP_ID_7", "YOUR_WOLFRAM_APP_ID_8", "YOUR_WOLFRAM_APP_ID_9", "YOUR_WOLFRAM_APP_ID_10",
            "YOUR_WOLFRAM_APP_ID_11", "YOUR_WOLFRAM_APP_ID_12", "YOUR_WOLFRAM_APP_ID_13", "YOUR_WOLFRAM_APP_ID_14", "YOUR_WOLFRAM_APP_ID_15",
            "YOUR_WOLFRAM_APP_ID_16", "YOUR_WOLFRAM_APP_ID_17", "YOUR_WOLFRAM_APP_ID_18", "YOUR_WOLFRAM_APP_ID_19", "YOUR_WOLFRAM_APP_ID_20",
            "YOUR_WOLFRAM_APP_ID_21", "YOUR_WOLFRAM_APP_ID_22", "YOUR_WOLFRAM_APP_ID_23"};

    private UtilModels utilModel;
    private AdView adView;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;

    // Pinch-to-zoom state
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Current zoom divisor: the scroll view is drawn at 1 / mScale of its size, so 1 means
     * unscaled.
     */
    private float mScale = 1f;
    /**
     * Fed every touch through dispatchTouchEvent, and its result is what that method returns.
     */
    GestureDetector gestureDetector;

    /**
     * Both callbacks consume their events, so gestureDetector.onTouchEvent reports true for down
     * and double-tap events, and a double tap does nothing else.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_derivative_result);

        webView = findViewById(R.id.result_webView);
        stepsLayout = findViewById(R.id.linearLayout);
        result_efabSave = findViewById(R.id.result_efabSave);
        result_efabSave.setOnClickListener(this);
        // Ads are started before the Intent is read, so they load in either mode.
        initBannerAd();
        initInterstitial();
        progressBar = findViewById(R.id.result_pb);
        download_fab = findViewById(R.id.result_efab);
        findViewById(R.id.backArrowImg).setOnClickListener(this);
        download_fab.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an "equation" extra nothing is fetched or shown; only the ads, the feedback
        // count and the zoom are set up.
        if (intent.hasExtra("equation")) {
            equation = intent.getStringExtra("equation");
            String wrt = intent.getStringExtra("with_respect");
            nValue = intent.getStringExtra("n_value");
            // Type 1 asks the remote API for step images, type 2 renders locally in the WebView,
            // and any other value shows neither.
            int type = intent.getIntExtra("type", 0);
            Log.d(TAG, "onCreate: types: " + type);
            if (type == 1) {
                webView.setVisibility(View.GONE);
                download_fab.setVisibility(View.VISIBLE);
                result_efabSave.setVisibility(View.GONE);
                // nValue must be an integer string or parseInt throws. For equation "x^2" and wrt
                // "x", nValue "3" gives D[x^2,{x,3}], while "1" or "0" gives D[x^2,x].
                if (Integer.parseInt(nValue) > 1) {
                    allInput = "D[" + equation + ",{" + wrt + "," + nValue + "}]";
                } else {
                    allInput = "D[" + equation + "," + wrt + "]";
                }

                // The request is asynchronous, and Volley delivers its response on the main
                // thread, which is busy until onCreate returns, so keyIds and idsArray below exist
                // before the response uses them.
                getResult(allInput);
            } else if (type == 2) {


                download_fab.setVisibility(View.GONE);
                result_efabSave.setVisibility(View.VISIBLE);
                // The three values reach the page as a ValueModel in this order: equation,
                // variable, order.
                loadResultPage(equation, wrt, nValue);
                webView.setVisibility(View.VISIBLE);
            }
        }

        // Created after the request is sent but before any of its callbacks can run; it is used
        // again on back and when the ad is dismissed.
        utilModel = new UtilModels(DerivativeResultActivity.this);
        utilModel.addFeedback(1);


        keyIds = new ArrayList<>();
        idsArray = new HashMap<>();

        pinchZoom();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backArrowImg:
                onBackPressed();
                break;
            case R.id.result_efab:

                // A new dialog is built on each tap, and fileSaveDialogEt is repointed at its
                // field, so createPdf reads the newest dialog.
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.layout_dialog);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                fileSaveDialogEt = dialog.findViewById(R.id.fileSaveDialogEt);

                TextView cancelDialogTv = dialog.findViewById(R.id.cancelDialogTv);
                TextView saveFileDialogTv = dialog.findViewById(R.id.saveFileDialogTv);

                // Cancel hides the dialog and empties its field.
                cancelDialogTv.setOnClickListener(v -> {
                    dialog.hide();
                    fileSaveDialogEt.setText("");
                });

                // An empty name only shows a toast and keeps the dialog open; otherwise the PDF is
                // written and then the dialog hidden. If createPdf throws FileNotFoundException,
                // the trace is printed and the dialog stays open.
                saveFileDialogTv.setOnClickListener(v -> {
                    try {
                        String saveFileName = fileSaveDialogEt.getText().toString();
                        if (saveFileName.isEmpty()) {
                            callToast("Enter file name");
                        } else {
                            createPdf();
                            dialog.hide();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                });
                dialog.show();

                break;
            case R.id.result_efabSave:
                createWebPrintJob(webView);
                break;
        }
    }

    /**
     * A short text toast centred on screen, used for save and query feedback.
     */
    private void callToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Get step-by-step images from the Wolfram Alpha API
    private void getResult(String allInput) {
        Random random = new Random();
        // nextInt(appid.length) yields 0 to 22, so each request may use a different ID.
        String appId = appid[random.nextInt(appid.length)];

        progressBar.setVisibility(View.VISIBLE);
        // Only the input is encoded. The podstate values ask for the expanded step-by-step pods,
        // output=json gives a JSON body, and format=image makes each subpod carry an img object
        // with src, width and height.
        String url = "http://api.wolframalpha.com/v2/query?appid=" + appId + "&input=" + Uri.encode(allInput) + "&podstate=Step-by-step+solution&podstate=Step-by-step&podstate=Show+all+steps&scantimeout=999&podtimeout=999&formattimeout=999&parsetimeout=999&totaltimeout=99&output=json&format=image";

        // A new queue is made on each call.
        RequestQueue queue = Volley.newRequestQueue(DerivativeResultActivity.this);
        // Both listeners run on the main thread; any network error, including a timeout, only
        // hides the progress bar.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject queryResult = jsonObject.getJSONObject("queryresult");
                // On success=false a toast is shown and nothing is added to the layout.
                if (queryResult.getBoolean("success")) {

                    JSONArray podsArray = queryResult.getJSONArray("pods");
                    // Pods are walked in response order, each title before its images, which fixes
                    // the order of keyIds and so of the PDF. If pod 0 has two images, keyIds
                    // becomes tv0, iv1, iv2, and pod 1's title then adds tv1.
                    for (int i = 0; i < podsArray.length(); i++) {
                        JSONObject jsonPodsObject = podsArray.getJSONObject(i);
                        String title = jsonPodsObject.getString("title");
                        Log.d(TAG, "getResult: " + title);
                        // The pod index i is the key, so titles become tv0, tv1 and so on.
                        setTextView(title, i);

                        JSONArray subPodsObjects = jsonPodsObject.getJSONArray("subpods");
                        for (int j = 0; j < subPodsObjects.length(); j++) {
                            JSONObject jsonSubPodsObject = subPodsObjects.getJSONObject(j);
                            // A missing img, src, width or height throws JSONException, which
                            // stops both loops; views already added stay, and the catch hides the
                            // bar.
                            JSONObject imgJsonObject = jsonSubPodsObject.getJSONObject("img");
                            String imageUrl = imgJsonObject.getString("src");
                            int imgHeight = imgJsonObject.getInt("height");
                            int imgWidth = imgJsonObject.getInt("width");
                            // The key is the image's place in keyIds, so no two images share one.
                            setDynamicImage(imageUrl, keyIds.size(), imgWidth, imgHeight);
                        }
                    }

                } else {
                    callToast("Null derivative");
                    progressBar.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

        }, error -> progressBar.setVisibility(View.GONE));


        // Each attempt waits up to 50000 ms; retry() rethrows the error it is given, so a failed
        // attempt is not repeated and the error listener hides the progress bar.
        RetryPolicy retryPolicy = new RetryPolicy() {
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
                throw error;
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);
        queue.add(stringRequest);
    }

    // Dynamically we are setting text view text step and rule
    private void setTextView(String title, int indexKey) {
        // Same container as stepsLayout, so titles and images share one ordered column.
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        TextView textView = new TextView(this);
        textView.setText(title);
        // The view is stored under its key, and the key is appended to keyIds, which createPdf
        // walks in order.
        idsArray.put("tv" + indexKey, textView);
        keyIds.add("tv" + indexKey);

        // A single-argument setTextSize takes sp, so titles are 16 sp and bold.
        textView.setTextSize(16);
        textView.setTypeface(null, Typeface.BOLD);
        linearLayout.addView(textView);
    }

    private void setDynamicImage(String imageUrl, int indexId, int width, int height) {
        ImageView img = new ImageView(this);
        // Width and height are the pixel sizes from the API response, used as given.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        img.setLayoutParams(params);
        // Picasso fills the view asynchronously. createPdf leaves out an image that has not
        // loaded yet, as it has no BitmapDrawable.
        Picasso.get().load(imageUrl).into(img);

        // Hidden as soon as the first image view is added, before any image has loaded; a
        // successful response with no subpod images leaves the bar shown.
        progressBar.setVisibility(View.GONE);
        idsArray.put("iv" + indexId, img);
        keyIds.add("iv" + indexId);
        stepsLayout.addView(img);
    }

    // this keyIds Store all type key as a string list. Its contain two index type one for text and other one for image
    List<String> keyIds;
    // this idsArray use to store dynamically generate TextView and ImageView
    Map<String, Object> idsArray;

    /////////////////// Save the file into the external phone storage and all the results are store there as a pdf file //////////////////////////

    private void createPdf() throws FileNotFoundException {
        // The typed name gets .pdf appended, so "steps" becomes steps.pdf.
        String providedFileName = fileSaveDialogEt.getText().toString();
        String fileName = providedFileName + ".pdf";

        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // Stored under Download/Derivative Calculator through MediaStore, so no file path is built
        // by hand.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Derivative Calculator/");

        // insert creates the entry and returns its content URI, which the stream below writes to.
        Uri fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

        // Mode "wa" opens the entry for writing in append mode.
        OutputStream outputStream = resolver.openOutputStream(fileUri, "wa");

        PdfWriter writer = new PdfWriter(outputStream);
        PdfDocument pdf = new PdfDocument(writer);
        // Writer, PDF and layout document are chained, so closing the Document at the end also
        // closes the PDF and the output stream.
        Document document = new Document(pdf);

        float left = 15;
        float right = 15;
        float top = 15;
        float bottom = 15;
        // All four margins are 15 points, so the order of the arguments makes no difference.
        document.setMargins(top, bottom, left, right);

        // keyIds order is screen order, so in the PDF each title is followed by its images.
        for (String id : keyIds) {

            if (id.startsWith("tv")) {

                TextView textView = (TextView) idsArray.get(id);
                if (textView != null && textView.getText() != null) {
                    String content = textView.getText().toString();
                    document.add(new Paragraph(content));
                }

            } else if (id.startsWith("iv")) {

                ImageView imageView = (ImageView) idsArray.get(id);
                // Only a BitmapDrawable is written; any other drawable is skipped.
                if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 is ignored; the encoded bytes are
                    // handed to iText as image data.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                    byte[] imageData = byteArrayOutputStream.toByteArray();
                    ImageData imageForPdf = ImageDataFactory.create(imageData);
                    Image image = new Image(imageForPdf);

                    document.add(image);
                }
            }
        }
        // Closing writes the PDF out, and the toast follows only when that close completes without
        // an exception.
        document.close();
        callToast("File is Saved into download directory");
    }

    /**
     * Expects at least three values, in the order equation, variable, order; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadResultPage(String... str) {
        progressBar.setVisibility(View.VISIBLE);

        // JavaScript must be on for the page to reach the jsBridge object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/latex.html");


        // Every caret becomes a double star, so "x^2+2^x" reaches the page as "x**2+2**x".
        String value = str[0].replace("^", "**");
        ValueModel vm = new ValueModel(value, str[1], str[2]);

        DerivativeJavaScriptInterface jsInterface = new DerivativeJavaScriptInterface();
        jsInterface.setValueModel(vm);

        // The page reaches the ValueModel through the name jsBridge.
        webView.addJavascriptInterface(jsInterface, "jsBridge");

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

    // Send the step-by-step result shown in the WebView to the print service
    private void createWebPrintJob(WebView webView) {
        // The print service is looked up by name and cast to PrintManager.
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        // Below Lollipop nothing happens and no message is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The adapter is made from the WebView's current page, and the job uses default print
            // attributes.
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; the lines below then start the
        // next screen.
        super.onBackPressed();
        // The interstitial is shown only when the returned count is above 3 and an ad has loaded;
        // every path starts DerivativeActivity, that one when the ad is dismissed.
        int count = utilModel.interAdsCount(1);
        // Example: a count of 4 with a loaded ad shows the ad, while 4 with no ad, or a count of
        // 3, starts DerivativeActivity at once with the equation and order.
        if (count > 3) {
            if (mInterstitialAd != null) {
                // DerivativeActivity starts, without extras, once the ad is dismissed.
                mInterstitialAd.show(DerivativeResultActivity.this);
                Log.d(TAG, "onBackPressed: ");
            } else {
                // The equation and order go back as extras under the same keys this activity read
                // them from.
                Intent intent = new Intent(DerivativeResultActivity.this, DerivativeActivity.class);
                intent.putExtra("equation", equation);
                intent.putExtra("n_value", nValue);
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(DerivativeResultActivity.this, DerivativeActivity.class);
            intent.putExtra("equation", equation);
            intent.putExtra("n_value", nValue);
            startActivity(intent);
        }

    }

    //For banner add we initialize
    private void initBannerAd() {
        // The completion callback does nothing; the banner is created and loaded straight after.
        MobileAds.initialize(DerivativeResultActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainerView = findViewById(R.id.derivative_res_ad_fl);
        // Its size is set in loadBanner before loadAd, which needs a size.
        adView = new AdView(this);
        // The ad unit ID is read from string resources.
        adView.setAdUnitId(getString(R.string.ad_banner_id));
        adContainerView.addView(adView);
        loadBanner();

    }

    //banner ad request are make here and load the ad
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    // Adaptive banner size for the current screen width
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give dp: a 1080 px wide screen at density 2.75 gives 392 dp,
        // as 392.7 is truncated.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // We initialize a interstitial add here
    private void initInterstitial() {
        MobileAds.initialize(DerivativeResultActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so until onAdLoaded runs mInterstitialAd stays null and
        // onBackPressed takes its no-ad path.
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
                                // This is where the ad branch of onBackPressed ends up, and the
                                // new DerivativeActivity gets no equation or order extras.
                                utilModel.interAdsReset();
                                Intent intent = new Intent(DerivativeResultActivity.this, DerivativeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            // On a failed show nothing is started here, and super.onBackPressed
                            // has already finished this activity.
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
                        // Cleared so that onBackPressed falls back to starting DerivativeActivity
                        // directly.
                        mInterstitialAd = null;

                    }
                });
    }


    // Pinch to zoom function to zoom inside the ScrollView
    private void pinchZoom() {
        // Both detectors are built here and fed from dispatchTouchEvent.
        gestureDetector = new GestureDetector(this, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading fingers gives a factor above 1, so mScale falls and the drawn view
                // grows. From mScale 1, a factor of 1.2 gives mScale 0.8 and a drawn scale of
                // 1.25.
                float scaleFactor = 1 - detector.getScaleFactor();
                float previousScale = mScale;
                mScale += scaleFactor;
                // mScale is kept between 0.1 and 10, which shows the content at ten times to one
                // tenth of its size.
                mScale = (mScale < 0.1f) ? 0.1f : mScale;
                mScale = (mScale > 10) ? 10 : mScale;
                // Each step animates from the previous drawn scale, 1/previousScale, to the new
                // one, 1/mScale, pivoting on the gesture's focus point.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f / previousScale, 1f / mScale,
                        1f / previousScale, 1f / mScale, detector.getFocusX(), detector.getFocusY());
                // Zero duration with fillAfter applies the new scale at once and keeps it after
                // the animation ends; only the drawing changes, not the layout.
                scaleAnimation.setDuration(0);
                scaleAnimation.setFillAfter(true);
                ScrollView scrollView = findViewById(R.id.scrollView);
                scrollView.startAnimation(scaleAnimation);

                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The super call runs first so child views still get the event for scrolling and clicks,
        // and its result is dropped.
        super.dispatchTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);
        // The return value is the tap detector's, which is true for down and double-tap events.
        return gestureDetector.onTouchEvent(event);

    }

}
