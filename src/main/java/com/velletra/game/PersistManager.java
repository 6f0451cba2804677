package com.velletra.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps named maps of settings, each in a SharedPreferences file of its own name, with their
 * value types.
 */
public class PersistManager {

    public static final String PREFERENCES_FILE_NAME = "game_preferences";

    /**
     * @return what is saved under name, or null when nothing is saved there yet
     */
    public static Map<String, Object> loadParams(Context context, String name) {
        Map<String, ?> saved = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
        if (saved.isEmpty()) {
            return null;
        }
        return new HashMap<String, Object>(saved);
    }

    /**
     * Adds params to what is saved under name; keys that params lacks keep their saved values.
     */
    public static void saveParams(Context context, String name, Map<String, Object> params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(param.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(param.getKey(), (Integer) value);
            } else {
                editor.putString(param.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
    }
}
