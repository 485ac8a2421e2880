/*
 * Click handler of the toolbar's folder icon: shows the folders list, as the drawer's item does.
 */
package com.jalvinor.videoplayer;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final MainActivity activity;

    FolderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showList(FoldersFragment.newInstance(), "folders");
    }
}
