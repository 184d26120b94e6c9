package com.game.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Sets up SdkLogger for a context: debug output only in a debuggable app. Cheap and idempotent.
 */
public class LogInitializer {

    public static void init(Context context) {
        // Each call overwrites the flag from the given context's debuggable bit.
        SdkLogger.debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
