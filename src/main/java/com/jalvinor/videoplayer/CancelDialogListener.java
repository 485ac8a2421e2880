/*
 * Closes the dialog it was constructed with on any click; VideosFragment attaches it to the delete
 * dialog's cancel button.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
final VideosFragment fragment;
final Dialog dialog;
CancelDialogListener(VideosFragment fragment,
		Dialog dialog) {
	this.fragment = fragment;
	this.dialog = dialog;
}
@Override
public void onClick(View v) {
	dialog.dismiss();
}
}
