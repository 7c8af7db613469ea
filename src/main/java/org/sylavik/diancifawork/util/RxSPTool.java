package org.sylavik.diancifawork.util;

import android.content.Context;

/**
 * Front over SHPUtils, so every value lives in the same preferences file.
 */
public class RxSPTool {

    public static void putString(Context context, String key, String value) {
        SHPUtils.saveParame(context, key, value);
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return SHPUtils.getParame(context, key);
    }

    /**
     * Like getString, but returns "" when the key was never saved.
     */
    public static String getContent(Context context, String key) {
        String value = SHPUtils.getParame(context, key);
        return value == null ? "" : value;
    }

    public static void remove(Context context, String key) {
        SHPUtils.removeKey(context, key);
    }
}
