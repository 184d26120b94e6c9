package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

/**
 * The example game's splash activity: the host's part of the start-up.
 */
public class GameSplashActivity extends CSMasterSplashActivity {
    /**
     * Set by onSplashFinish. It is public so a caller can check the splash ended.
     */
    public boolean splashFinished;

    @Override
    public void onSplashBefore(Activity activity, Bundle savedInstanceState) {
        System.out.println("game: splash shown");
    }

    @Override
    public void onSplashFinish() {
        splashFinished = true;
        System.out.println("game: splash finished");
    }
}
