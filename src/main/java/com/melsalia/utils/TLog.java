/*
 * Static v and e pass tag and message unchanged to Log's verbose and error levels.
 */
package com.melsalia.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class TLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
