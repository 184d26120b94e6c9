package com.game.sdk.log;

import android.util.Log;

/**
 * The SDK's log over android.util.Log; debug lines only once LogInitializer has found a debuggable
 * app.
 */
public class SdkLogger {
    private static final String TAG = "huosdk";
    /**
     * Package-private, so only this package, through LogInitializer, switches debug output on.
     */
    static boolean debugEnabled = false;

    /**
     * Error lines are logged whatever debugEnabled is.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
