/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.api;

import android.app.Activity;
import android.os.Bundle;

/** The base of the game's splash activity. */
public abstract class CSMasterActivity extends Activity {

    public abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    public abstract void onSplashFinish();
}
