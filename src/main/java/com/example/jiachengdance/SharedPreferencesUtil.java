package com.example.jiachengdance;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value storage in one preferences file, on the context from
 * MyApplication.getAppContext(). Values are stored by their runtime type and read back by the
 * type of the default.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "jiachengdance";

    private static SharedPreferences getSp() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the value by its runtime type (String, Boolean, Integer, Long, Float); any other type
     * is saved as its toString().
     */
    public static void setParam(String key, Object object) {
        put(getSp().edit(), key, object).apply();
    }

    /**
     * Same as setParam, but writes synchronously and returns whether the write succeeded.
     */
    public static boolean setParamBoolean(String key, Object object) {
        return put(getSp().edit(), key, object).commit();
    }

    /**
     * Reads the value with the type of defaultObject (String, Boolean, Integer, Long, Float). A
     * null default reads a String.
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        return editor;
    }
}
