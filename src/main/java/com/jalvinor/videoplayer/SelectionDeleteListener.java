/*
 * Confirms a bulk delete: it collects the ids of the selected videos, removes those rows from the
 * fragment's adapter, starts a DeleteVideosTask with the ids, then dismisses the dialog and ends
 * the selection mode.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SelectionDeleteListener implements View.OnClickListener {
    final VideosFragment outer;
    final List selectedIndices;
    final Dialog dialog;
    final ActionMode actionMode;

    SelectionDeleteListener(VideosFragment outer, List selectedIndices, Dialog dialog, ActionMode actionMode) {
        this.outer = outer;
        this.selectedIndices = selectedIndices;
        this.dialog = dialog;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(View v) {
        List ids = new ArrayList();
        // Walking from the last entry back means that, with ascending indices, removing a row
        // never shifts an index still to be read.
        for (int i = selectedIndices.size() - 1; i >= 0; i--) {
            int index = (Integer) selectedIndices.get(i);
            ids.add(outer.videos.get(index).getId());
            outer.videoAdapter.removeItem(index);
        }
        outer.new DeleteVideosTask().execute(new List[]{ids});
        dialog.dismiss();
        actionMode.finish();
    }
}
