package com.jalvinor.videoplayer;

import android.app.Activity;
import android.os.Bundle;

import com.jalvinor.myvideoplayer.R;

/**
 * The launcher: shows the splash screen while a SplashTimer counts down, which then opens
 * MainActivity.
 */
public class ActivitySplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashTimer(this, 2000, 1000).start();
    }
}
