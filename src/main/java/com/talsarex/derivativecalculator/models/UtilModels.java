/*
 * Wraps two SharedPreferences files. The general file holds boolean flags by caller-chosen key.
 * The second file holds a feedback counter, a "don't show again" flag and an interstitial-ad
 * counter. That second file is named by SP_FEEDBACK_DONT_SHOW, the same constant used as the
 * flag's key inside it. Resetting feedback therefore also wipes the ad counter and the flag.
 */
package com.talsarex.derivativecalculator.models;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilModels {

    public final String SP_FEEDBACK_NAME = "feedback_sp";
    public final String SP_GET_FEEDBACK_COUNT = "feedback_count";
    public final String SP_FEEDBACK_DONT_SHOW = "dont_show_again";
    public static final String SP_INTER_ADS = "inter_ads_count";
    public final String SP_NAME = "data_sp_name";
    private Context context;
    private final SharedPreferences sharedPreferences,
            sp_feedback;
    private SharedPreferences.Editor editor;

    public UtilModels(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The file name reuses the flag key constant, so the flag lives in a file of the same
        // name.
        sp_feedback = context.getSharedPreferences(SP_FEEDBACK_DONT_SHOW, Context.MODE_PRIVATE);
    }

    public void setBooleanValue(String key, Boolean value) {
        editor = sharedPreferences.edit();
        editor.putBoolean(key, value).apply();
    }

    public boolean getValueFromSp(String key) {
        // Unknown keys read as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public void clearSharedPref() {
        // Clears only the general flags file; feedback and ad counters are untouched.
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public void addFeedback(int valueToBeAdded) {
        // Adds to the stored count, starting from 0: with a stored 2, addFeedback(1) writes 3, and
        // a negative argument lowers it.
        int feedbackCount = sp_feedback.getInt(SP_GET_FEEDBACK_COUNT, 0),
                newFeedbackCount = feedbackCount + valueToBeAdded;
        sp_feedback.edit().putInt(SP_GET_FEEDBACK_COUNT, newFeedbackCount).apply();
    }

    public int getFeedbackCount() {
        return sp_feedback.getInt(SP_GET_FEEDBACK_COUNT, 0);
    }

    public void resetFeedback() {
        // Removes every key in this file, so dontShowFeedbackAgain returns false and the ad
        // counter reads 0 afterward.
        sp_feedback.edit().clear().apply();
    }

    public void setDontShowFeedbackAgain(boolean value) {
        sp_feedback.edit().putBoolean(SP_FEEDBACK_DONT_SHOW, value).apply();
    }

    public boolean dontShowFeedbackAgain() {
        return sp_feedback.getBoolean(SP_FEEDBACK_DONT_SHOW, false);
    }

    public int interAdsCount(int value) {
        // Adds the argument to the stored count and returns the total: stored 4 plus value 1
        // writes and returns 5.
        value = value + sp_feedback.getInt(SP_INTER_ADS, 0);
        sp_feedback.edit().putInt(SP_INTER_ADS, value).apply();
        return value;
    }

    public void interAdsReset() {
        sp_feedback.edit().putInt(SP_INTER_ADS, 0).apply();
    }

}
