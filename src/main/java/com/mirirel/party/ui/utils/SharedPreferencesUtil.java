/*
 * Wraps the application's default SharedPreferences, which it reads through the application
 * context. A single Editor is held per instance and committed synchronously after every put, so
 * each write reaches storage before the call returns. The constructor is public, so instances
 * other than the shared getInstance one can also be created.
 */
package com.mirirel.party.ui.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirirel.party.RoseBarApplication;

public class SharedPreferencesUtil {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static SharedPreferencesUtil instance;

    /**
     * Double-checked lazy creation; the field is not volatile.
     */
    public static SharedPreferencesUtil getInstance(){
        if (instance == null){
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    public SharedPreferencesUtil() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RoseBarApplication.getContext());
        editor = preferences.edit();
    }

    public void saveString(String key,String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        // Returns null when the key has never been saved.
        String value =  preferences.getString(key, null);
        return value;
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return  preferences.getBoolean(key, defaultValue);
    }
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
