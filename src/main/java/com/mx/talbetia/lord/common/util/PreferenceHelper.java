/*
 * Holds one process-wide wrapper around the private "setting" preferences file. init must run
 * before getMyPreference, which returns null until then. Each init call replaces the instance.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. HomeActivity sets it up once at start.
 */
public class PreferenceHelper {

    private static PreferenceHelper myPreference;
    private final SharedPreferences setting;

    private PreferenceHelper(Context context) {
        setting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means the static instance does not hold on to the
        // activity that called init.
        myPreference = new PreferenceHelper(context.getApplicationContext());
    }

    public static PreferenceHelper getMyPreference() {
        return myPreference;
    }

    public SharedPreferences getSetting() {
        return setting;
    }

    /**
     * Each call returns a new editor; its changes take effect only after commit or apply.
     */
    public SharedPreferences.Editor getEditor() {
        return setting.edit();
    }
}
