/*
 * Builds a focusable popup from an inflated layout resource and fills it with tappable white text
 * labels, one per string item. Each label's click hands its item string to the listener and then
 * closes the popup. The two fill-and-show paths clear earlier labels first, so one instance can be
 * reused with new item lists, and they differ only in horizontal padding. The inflated root must
 * be a GridLayout for those paths, because they cast it.
 */
package com.talsarex.derivativecalculator.classes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuCustomLayout {

    public interface PopupMenuCustomOnClickListener{
        void onClick(String key);
    }

    private PopupWindow popupWindow;
    private ViewGroup popupView;
    private Context context;
    private PopupMenuCustomOnClickListener onClickListener;
    private int rLayoutId;

    public PopupMenuCustomLayout(Context context, int rLayoutId, PopupMenuCustomOnClickListener onClickListener){
        this.context = context;
        this.onClickListener = onClickListener;
        this.rLayoutId = rLayoutId;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, root layout params from the XML are not applied; the popup's
        // WRAP_CONTENT size governs instead.
        popupView = (ViewGroup) inflater.inflate(rLayoutId, null);
        // The final true makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(10f);
    }
    public void setAnimationStyle(int animationStyle){
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void show() {
        // Shows whatever labels are already present, at the top of the window with no offset.
        popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
    }

    /**
     * gravity, xOffset and yOffset do not affect placement. The popup's top sits one anchor height
     * above the anchor's top: a 48px anchor moves it up 96px from the usual drop-down spot.
     */
    public void show(String[] items, View view, int gravity, int xOffset, int yOffset) {
        addItemsInLayout(items);
        popupWindow.showAsDropDown(view, 0, -2 * view.getHeight());
    }

    private void addItemsInLayout(String[] items){
        // Clearing first keeps labels from a previous call from piling up alongside the new ones.
        popupView.removeAllViews();

        for(String item : items){
            TextView textView = new TextView(context);
            textView.setText(item);
            textView.setTag(item);
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(30,15, 30, 15);
            popupView.addView(textView);
            GridLayout layout = (GridLayout) popupView;
            // Listeners are reattached to every child after each add, so three items cause 1+2+3 =
            // 6 assignments; the last one leaves each child with a single listener for its own
            // tag.
            for(int i = 0; i<layout.getChildCount(); i++){
                View child = layout.getChildAt(i);
                child.setOnClickListener(v -> {
                    // The tag was set to the item string, so the listener receives exactly the
                    // text shown.
                    onClickListener.onClick(String.valueOf(child.getTag()));
                    popupWindow.dismiss();
                });
            }
        }
    }

    /**
     * Placement matches show(): gravity and offsets are ignored, and the popup's top sits one
     * anchor height above the anchor's top.
     */
    public void showTrigonometricFunction(String[] items, View view, int gravity, int xOffset, int yOffset) {
        addItemsInLayoutTrigonometric(items);
        popupWindow.showAsDropDown(view, 0, -2 * view.getHeight());
    }

    private void addItemsInLayoutTrigonometric(String[] items){
        popupView.removeAllViews();
        for(String item : items){
            TextView textView = new TextView(context);
            textView.setText(item);
            textView.setTag(item);
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            // Horizontal padding is 10 here instead of 30, so these labels pack more tightly in
            // the grid.
            textView.setPadding(10,15, 10, 15);
            popupView.addView(textView);
            GridLayout layout = (GridLayout) popupView;
            for(int i = 0; i<layout.getChildCount(); i++){
                View child = layout.getChildAt(i);
                child.setOnClickListener(v -> {
                    onClickListener.onClick(String.valueOf(child.getTag()));
                    popupWindow.dismiss();
                });
            }
        }
    }



}
