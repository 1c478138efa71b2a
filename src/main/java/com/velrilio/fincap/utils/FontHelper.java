/*
 * Walks a view tree depth first and gives every TextView the default font from FontCacheHelper.
 * Subclasses such as EditText and Button pass the TextView check too.
 */
package com.velrilio.fincap.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrilio.fincap.utils.widgets.FontCacheHelper;

/**
 * Sets the app's default font on every TextView under a view
 */
public class FontHelper {

    public static void applyFont(Context context, View view) {
        // A TextView is treated as a leaf, a ViewGroup recurses into each child, and any other
        // view is left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(FontCacheHelper.getInstance().getAppFont(context, FontCacheHelper.DEFAULT_FONT_NAME));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i));
            }
        }
    }
}
