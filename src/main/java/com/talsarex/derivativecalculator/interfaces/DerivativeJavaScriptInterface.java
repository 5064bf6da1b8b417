/*
 * Hands the current derivative inputs to JavaScript in a WebView as a JSON string. setValueModel
 * must be called before the page calls getValues.
 */
package com.talsarex.derivativecalculator.interfaces;

import android.webkit.JavascriptInterface;

import com.talsarex.derivativecalculator.models.ValueModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DerivativeJavaScriptInterface {

    private ValueModel valueModel;

    public void setValueModel(ValueModel valueModel){
        this.valueModel = valueModel;
    }


    @JavascriptInterface
    public String getValues() throws JSONException {
         // Android's JSONObject.put drops the key when the value is null, so a missing field
         // simply disappears from the JSON.
         JSONObject jsonObject = new JSONObject();
         jsonObject.put("text", valueModel.getText());
         jsonObject.put("wrt", valueModel.getWrt());
         jsonObject.put("n", valueModel.getN());
        return String.valueOf(jsonObject);
    }


}
