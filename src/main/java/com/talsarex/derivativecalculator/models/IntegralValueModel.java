/*
 * Holds the five integral inputs (text, wrt, ub, lb, type) as strings, fixed at construction and
 * read field by field into JSON by the integral bridge.
 */
package com.talsarex.derivativecalculator.models;

public class IntegralValueModel {
    private String text;
    private String wrt;
    private String ub;
    private String lb;
    private String type;

    /**
     * Values are stored exactly as given, with no parsing or null checks; the bounds remain
     * strings.
     */
    public IntegralValueModel(String text, String wrt, String ub, String lb, String type) {
        this.text = text;
        this.wrt = wrt;
        this.ub = ub;
        this.lb = lb;
        this.type = type;
    }

    public String getText() {return text;}

    public String getWrt() {return wrt;}

    public String getUb() {return ub;}

    public String getLb() {return lb;}

    public String getType() {return type;}
}
