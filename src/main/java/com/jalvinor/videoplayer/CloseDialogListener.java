/*
 * Dismisses the dialog passed at construction when its view is clicked; VideosFragment attaches it
 * to the details dialog's OK button.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener{
final VideosFragment fragment;
final Dialog dialog;
CloseDialogListener(VideosFragment fragment, Dialog dialog) {
	this.fragment = fragment;
	this.dialog = dialog;
}
@Override
public void onClick(View v) {
	dialog.dismiss();
}
}
