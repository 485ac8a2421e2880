/*
 * Confirm-button handler for deleting the selected folders. It removes their rows from the adapter
 * and hands their paths to the fragment's background DeleteFoldersTask. It then dismisses the
 * dialog and ends the action mode.
 */
package com.jalvinor.videoplayer;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final FoldersFragment fragment;
    final List positions;
    final Dialog dialog;
    final ActionMode actionMode;

    DeleteConfirmListener(FoldersFragment fragment, List positions, Dialog dialog, ActionMode actionMode) {
        this.fragment = fragment;
        this.positions = positions;
        this.dialog = dialog;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(View v) {
        List<String> folders = new ArrayList<>();
        // Positions arrive in ascending order, so walking them backwards removes later rows first;
        // with [1, 3], removing 1 first would shift the folder at 3 down to 2. Each path is read
        // before removeItem drops that entry from the shared list.
        for (int i = this.positions.size() - 1; i >= 0; i--) {
            int position = (Integer) this.positions.get(i);
            folders.add(this.fragment.folders.get(position).getPath());
            this.fragment.adapter.removeItem(position);
        }
        this.fragment.new DeleteFoldersTask().execute(folders);
        this.dialog.dismiss();
        this.actionMode.finish();
    }
}
