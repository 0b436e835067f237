/*
 * Wraps a private preferences file that holds one int under the key "position", so every instance
 * on any context of the app sees the same value. Writes use apply, which updates memory at once
 * and writes to disk later.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one int in the preferences: the position of the last category opened (the splash counts
 * its launches in it too).
 */
public class CategoryPositionSaver {

    private static final String POSITION = "position";

    private final SharedPreferences preferences;

    public CategoryPositionSaver(Context context) {
        preferences = context.getSharedPreferences("CategoryPositionSaver", Context.MODE_PRIVATE);
    }

    public int getPosition() {
        // Returns 0 until something is saved, so the categories list first opens at its top.
        return preferences.getInt(POSITION, 0);
    }

    public void setPosition(int position) {
        preferences.edit().putInt(POSITION, position).apply();
    }

    public void savePosition(int position) {
        setPosition(position);
    }
}
