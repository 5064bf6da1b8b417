/*
 * Keeps one int theme choice in a private SharedPreferences file and maps it onto AppCompat's
 * app-wide night mode. Zero selects light mode and any other value selects dark. setTheme saves
 * the value and then applies it, while applyTheme applies only the saved value.
 */
package com.talsarex.derivativecalculator.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

public class UtilModel {
    private static final String TAG = "UtilModel";
    private Context context;

    private final String SP_THEME_NAME = "theme_name";
    private final String SP_THEME_VALUE = "theme_value";

    public UtilModel(Context context) {
        this.context = context;
    }

    public void setThemeColor(int value){
        SharedPreferences sp = context.getSharedPreferences(SP_THEME_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(SP_THEME_VALUE, value).apply();
    }
    public int getThemeColor(){
        // Defaults to 0 when nothing is saved, so a fresh install starts in light mode.
        return context.getSharedPreferences(SP_THEME_NAME, Context.MODE_PRIVATE).getInt(SP_THEME_VALUE,0);
    }

    public void setTheme(int color){
        setThemeColor(color);
        // apply() updates the in-memory preferences at once, so this read already sees the new
        // value; for example, setTheme(2) stores 2 and selects MODE_NIGHT_YES.
        if (getThemeColor() == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Log.d(TAG, "setTheme: called 1");
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            Log.d(TAG, "setTheme: called 2");
        }
    }

    /**
     * Reapplies the stored mode, for example at startup.
     */
    public void applyTheme(){
        if (getThemeColor() == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

}
