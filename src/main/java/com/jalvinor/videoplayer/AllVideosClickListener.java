/*
 * Click handler of the toolbar's all-videos icon: shows the all-videos list, as the drawer's item does.
 */
package com.jalvinor.videoplayer;

import android.view.View;

import com.jalvinor.myvideoplayer.R;

class AllVideosClickListener implements View.OnClickListener {
    final MainActivity activity;

    AllVideosClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switching lists drops an opened folder's back-stack entry.
        this.activity.getFragmentManager().popBackStack();
        this.activity.getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0)
                .replace(R.id.framelayout_show_fragment, VideosFragment.newInstance(), "videos").commit();
    }
}
