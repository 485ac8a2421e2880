/*
 * Lists videos in a RecyclerView and opens the player when an item is tapped. The videos are
 * either one folder's, loaded from the folder path in the fragment arguments, or the activity's
 * shared list. Touches reach a gesture detector through onInterceptTouchEvent, and a long press
 * starts an action mode while the adapter holds the selection. During that mode taps toggle items,
 * and the menu plays the selection, shows its details or asks to delete it in a dialog. Ending the
 * mode, which onPause also does, clears the selection.
 */
package com.jalvinor.videoplayer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FileSizeFormatter;
import com.jalvinor.videoplayer.Utils.MyRecyclerView;
import com.jalvinor.videoplayer.Utils.VideoItem;
import com.jalvinor.videoplayer.Utils.VideoLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    /**
     * Positions from the adapter index into this list, and the whole list is serialized into the
     * player intent.
     */
    List<VideoItem> videos = new ArrayList<VideoItem>();
    VideoAdapter videoAdapter;	
    private Bundle arguments;
    private android.support.v4.view.GestureDetectorCompat gestureDetector;
    private MyRecyclerView videoRecyclerView;
    private Context context;
    private View videosFragView;
    /**
     * Non-null only while selection mode is running; onClick relies on it to choose between
     * toggling and playing.
     */
    private ActionMode actionMode;

    public VideosFragment() {
    }

    /**
     * Sets no arguments, so the fragment shows the activity's full list.
     */
    public static VideosFragment newInstance() {
        VideosFragment fragment = new VideosFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        videosFragView = inflater.inflate(R.layout.fragment_videos_list, container, false);
        arguments = getArguments();
        // With arguments, the folder path selects the videos to load; without them the static list
        // on MainActivity is used.
        if (arguments != null) {
            VideoLoader loader = new VideoLoader(getActivity());
            videos = loader.getVideosByFolder(arguments.getString("folder_path"));
        } else {
            videos = MainActivity.videoList;
        }
        videoAdapter = new VideoAdapter(context, videos);
        videoRecyclerView = videosFragView.findViewById(R.id.recyclerview_videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setAdapter(videoAdapter);
        // Configure the layout to be a linear layout
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        videoRecyclerView.addOnItemTouchListener(this);
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, new GestureHandler());
        return videosFragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retitles the host with the folder name or the all-videos label; the casts require the
        // host activity to be MainActivity.
        if (arguments != null) {
            ((MainActivity) getActivity()).refreshListing(arguments.get("folder_name").toString());
        } else {
            ((MainActivity) getActivity()).refreshListing(getResources().getString(R.string.all_videos));
            ((MainActivity) getActivity()).selectNavItem("videos");
        }
    }
	
    @Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Every touch is fed to the detector and false is returned, so the RecyclerView keeps
		// handling scrolling itself while taps and long presses arrive through GestureHandler.
		gestureDetector.onTouchEvent(e);
		return false;
	}
	
    @Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
	
    @Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

    /**
     * GestureHandler passes the child under a confirmed tap, which is null when the tap hits no
     * item. In selection mode the tap toggles that item and ends the mode once nothing is
     * selected; otherwise it plays the item.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.cardview_videoitem) {
            final int position = videoRecyclerView.getChildAdapterPosition(v);
            if (actionMode != null) {
                selectItem(position);
                // Reruns onPrepareActionMode so the first menu item's visibility tracks the new
                // count.
                actionMode.invalidate();
                if (videoAdapter.getSelectedCount() == 0) {
                    actionMode.finish();
                }
            } else {
                openVideo(position);
            }
        }
    }

    private void selectItem(int position) {
        videoAdapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, videoAdapter.getSelectedCount()));
    }

// Open the VideoPlayer Activity 
    private void openVideo(int position) {
        // A position of -1, which getChildAdapterPosition returns for a view without an adapter
        // position, is ignored, as is a call while the fragment is not attached.
        if (!isAdded() || position < 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), Activity_VideoPlayer.class);
        String filePath = videos.get(position).getPath();
        if (filePath != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("video_index", position);
            // The player gets the whole list plus the index; the cast needs the list's runtime
            // class to be Serializable, as ArrayList is.
            bundle.putSerializable("video_list", (Serializable) videos);
            intent.putExtra("video_info", bundle);
            startActivity(intent);
        }
    }

    @TargetApi(21)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first menu item shows only for exactly one selection and hides for several; with
        // none selected its visibility is left unchanged.
        if (videoAdapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (videoAdapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<Integer> selectedItemPositions = videoAdapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.menu_play:
                // Plays the first entry of the adapter's selected positions.
                openVideo(selectedItemPositions.get(0));
                return true;
            case R.id.menu_details:
                Button btnOk;
                View detailView;
                if (videoAdapter.getSelectedCount() == 1) {
                    detailView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                    TextView t_videotitle = detailView.findViewById(R.id.txt_videotitle);
                    TextView t_videoname = detailView.findViewById(R.id.txt_videoname);
                    TextView t_videopath = detailView.findViewById(R.id.txt_videopath);
                    TextView t_date_added = detailView.findViewById(R.id.txt_date_added);
                    TextView t_min = detailView.findViewById(R.id.txt_min);
                    TextView t_resolution = detailView.findViewById(R.id.txt_resolution);
                    TextView t_duration = detailView.findViewById(R.id.txt_videoduration);
                    TextView t_size = detailView.findViewById(R.id.txt_videosize);
                    btnOk = detailView.findViewById(R.id.button_ok);
                    // With a single selection this loop runs once, filling every field from that
                    // item.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int position = selectedItemPositions.get(i);
                        t_videotitle.setText(videos.get(position).getTitle());
                        t_videoname.setText(videos.get(position).getName());
                        t_videopath.setText(videos.get(position).getPath());
                        t_date_added.setText(videos.get(position).getDateAdded());
                        t_min.setText(videos.get(position).getMimeType());
                        t_resolution.setText(videos.get(position).getResolution());
                        t_duration.setText(videos.get(position).getDuration());
                        t_size.setText(videos.get(position).getSizeText());
                    }
                } else {
                    detailView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    TextView videoSize = detailView.findViewById(R.id.txt_videosize);
                    btnOk = detailView.findViewById(R.id.button_ok);
                    TextView totalSelected = detailView.findViewById(R.id.total_selected);
                    totalSelected.setText("" + videoAdapter.getSelectedCount());
                    long totalSize = 0;
                    // Adds up getSize of every selected item so the total is formatted once.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int position = selectedItemPositions.get(i);
                        VideoItem v = videos.get(position);
                        totalSize += v.getSize();
                    }
                    videoSize.setText(FileSizeFormatter.formatSize(totalSize, false));
                }
                Dialog detailsDialog = new Dialog(getActivity(), R.style.CustomDialog);
                detailsDialog.setContentView(detailView);
                detailsDialog.show();
                btnOk.setOnClickListener(new CloseDialogListener(this, detailsDialog));
                break;
            case R.id.menu_delete:
                View dialogueView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView tv_message = dialogueView.findViewById(R.id.tv_message);
                TextView tvTitle = dialogueView.findViewById(R.id.tvtitle);
                tvTitle.setText(getResources().getString(R.string.delete_video));
                tv_message.setText(getResources().getString(R.string.this_will_delete_video));
                Button btn_ok = dialogueView.findViewById(R.id.button_ok);
                Button btn_cancel = dialogueView.findViewById(R.id.button_cancel);
                Dialog deleteDialog = new Dialog(getActivity(), R.style.CustomDialog);
                deleteDialog.setContentView(dialogueView);
                deleteDialog.show();
                btn_ok.setOnClickListener(new SelectionDeleteListener(this, selectedItemPositions, deleteDialog, mode));
                btn_cancel.setOnClickListener(new CancelDialogListener(this, deleteDialog));
                return true;
        }
        return false;
    }

    /**
     * Every end of the mode passes through here, whether the selection emptied or onPause finished
     * it, so clearing the adapter selection here covers each path.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        videoAdapter.clearSelection();
    }

    @Override
    public void onPause() {
        // Finishing the mode triggers onDestroyActionMode, so no selection survives the pause.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

	private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {            
			// Called only for a tap not followed by a second one, so double taps neither open nor
			// toggle items.
			VideosFragment.this.onClick(VideosFragment.this.videoRecyclerView.findChildViewUnder(e.getX(),
							e.getY()));
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			View itemView = VideosFragment.this.videoRecyclerView.findChildViewUnder(e.getX(), e.getY());            
			// Long presses while a mode is already active, or away from any item, do nothing.
			if (actionMode == null && itemView != null) {
				// actionMode must be assigned before selectItem, which sets the title on it;
				// starting the mode with this fragment as callback inflates the menu through
				// onCreateActionMode.
				actionMode = getActivity().startActionMode(VideosFragment.this);
				selectItem(VideosFragment.this.videoRecyclerView.getChildAdapterPosition(itemView));
				super.onLongPress(e);
			}
		}
	}

    /**
     * Deletes the given video ids off the main thread, then asks MainActivity to reload the
     * listing. Only the first list argument is used. It goes through context, which still holds
     * the activity once the fragment has been detached.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... videoIds) {
            VideoLoader loader = new VideoLoader(context);
            loader.deleteVideos(videoIds[0]);
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns.
         */
        @Override
        protected void onPostExecute(Void result) {
            ((MainActivity) context).loadVideos(true);
        }
    }
}
