package com.talsarex.derivativecalculator.models;

/**
 * Derivative inputs for the page. The constructor's arg becomes wrt, and n is passed along
 * unparsed.
 */
public class ValueModel {
    private String text,wrt, n;

    public ValueModel(String text, String arg, String n) {
        this.text = text;
        this.wrt = arg;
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
