/*
 * Button handler that ends the process immediately with System.exit(0), whichever view was
 * clicked.
 */
package com.jalvinor.videoplayer;

import android.view.View;

class ExitAppListener implements View.OnClickListener {
    final MainActivity activity;

    ExitAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
