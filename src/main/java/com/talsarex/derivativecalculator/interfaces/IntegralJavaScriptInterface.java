/*
 * Hands integral inputs to WebView JavaScript as JSON, adding a "url" field taken from the native
 * method u. The static block loads the native library when the class initialises, so u is bound
 * before any call. setIntegralValueModel must run before getValue.
 */
package com.talsarex.derivativecalculator.interfaces;

import android.webkit.JavascriptInterface;

import com.talsarex.derivativecalculator.models.IntegralValueModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralJavaScriptInterface {
    static {
        System.loadLibrary("native-lib");
    }
    private IntegralValueModel valueModel;
    public void setIntegralValueModel(IntegralValueModel valueModel){
        this.valueModel= valueModel;
    }

    @JavascriptInterface
    public String getValue() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("text", valueModel.getText());
        object.put("wrt", valueModel.getWrt());
        object.put("ub", valueModel.getUb());
        object.put("lb", valueModel.getLb());
        // The JSON key is "typ" even though the getter is getType.
        object.put("typ", valueModel.getType());
        object.put("url", u());
        return String.valueOf(object);
    }

    public native static String u();
}
