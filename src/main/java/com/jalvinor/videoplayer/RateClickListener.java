/*
 * Submit handler of the exit dialog's star rating. Without a touched star it asks for a rating and
 * keeps the dialog; otherwise it saves pref_key_rate and dismisses the dialog, then opens the store
 * page for four or five stars and thanks the user for fewer.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class RateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final boolean[] ratingFlags;
    final Dialog dialog;

    RateClickListener(MainActivity activity, boolean[] flags, Dialog dialog) {
        this.activity = activity;
        this.ratingFlags = flags;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!this.ratingFlags[0]) {
            Toast.makeText(this.activity, "Please pick a rating first", Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.settings.putBoolean("pref_key_rate", true);
        this.dialog.dismiss();
        if (this.ratingFlags[1]) {
            this.activity.openStorePage();
        } else {
            Toast.makeText(this.activity, "Thank you for your rating", Toast.LENGTH_SHORT).show();
        }
    }
}
