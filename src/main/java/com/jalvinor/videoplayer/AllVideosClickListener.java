/*
 * Click handler of the toolbar's all-videos icon: shows the all-videos list, as the drawer's item does.
 */
package com.jalvinor.videoplayer;

import android.view.View;

class AllVideosClickListener implements View.OnClickListener {
    final MainActivity activity;

    AllVideosClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showList(VideosFragment.newInstance(), "videos");
    }
}
