package com.talsarex.derivativecalculator.models;

/**
 * Derivative inputs for the page. n is passed along unparsed.
 */
public class ValueModel {
    private String text,wrt, n;

    public ValueModel(String text, String wrt, String n) {
        this.text = text;
        this.wrt = wrt;
        this.n = n;
    }

    public String getText() {
        return text;
    }

    public String getWrt() {
        return wrt;
    }

    public String getN() {
        return n;
    }
}
