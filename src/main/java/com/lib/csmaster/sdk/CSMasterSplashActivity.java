/*
 * Shows a full-screen splash, initialises the channel SDK in the first instance and forwards
 * launch intents to it. The first instance is stored in the static mActivity and becomes the
 * splash. Any later, different instance only passes its intent to HuosdkManager and finishes.
 * After the layout loads, onSplashFinish is called 2000 ms later so the subclass can continue into
 * the game.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.api.CSMasterActivity;
import com.game.sdk.HuosdkManager;

public abstract class CSMasterSplashActivity extends CSMasterActivity {

    private static Activity mActivity = null;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Activity does not override equals, so this is an identity check: a new instance of this
        // class while one is stored counts as a duplicate and is closed.
        if (mActivity != null && !mActivity.equals(this)) {
            HuosdkManager.handleIntent(getIntent());
            finish();
        } else {
            HuosdkManager.onCreate(this);
            HuosdkManager.handleIntent(getIntent());
            mActivity = this;
            // Runs before setContentView, so subclass work happens before the splash layout is
            // shown.
            onSplashBefore(this, savedInstanceState);
            // Layout and view ids are looked up by name at run time, so the resources must exist
            // in the app package under these names.
            setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));
            imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
            CSMasterSDK sdk = CSMasterSDK.getInstance();
            // In landscape, the landscape bitmap replaces the image and the orientation is locked;
            // otherwise the layout's own image stays.
            if (sdk.masterConfig.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashFinish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance are forwarded as well, not only the one seen
        // in onCreate.
        HuosdkManager.handleIntent(intent);
    }
}
