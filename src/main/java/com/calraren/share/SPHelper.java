/*
 * Wraps the private preferences file named SP_NAME, which tests open directly under that name, and
 * writes single int values through a new instance from each make call.
 */
package com.calraren.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's SharedPreferences; values are committed at once, so they outlast the activity that
 * wrote them.
 */
public class SPHelper {
    public static final String SP_NAME = "share";
    private final SharedPreferences sp;

    private SPHelper(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPHelper make(Context context) {
        return new SPHelper(context);
    }

    public void setIntData(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
