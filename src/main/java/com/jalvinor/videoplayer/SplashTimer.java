/*
 * Countdown that, when it runs out, starts MainActivity from the splash screen with the enter and
 * exit animations and finishes the splash; ticks are ignored.
 */
package com.jalvinor.videoplayer;

import android.content.Intent;
import android.os.CountDownTimer;

import com.jalvinor.myvideoplayer.R;

class SplashTimer extends CountDownTimer {
    final ActivitySplash splash;

    SplashTimer(ActivitySplash splash, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.splash = splash;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // overridePendingTransition must follow startActivity to apply to that transition, and
        // finish() removes the splash so Back cannot return to it.
        this.splash.startActivity(new Intent(splash.getBaseContext(), MainActivity.class));
        this.splash.overridePendingTransition(R.anim.enter, R.anim.exit);
        this.splash.finish();
    }
}
