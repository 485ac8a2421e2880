/*
 * Lists the video folders from MainActivity.folderList and lets the user open one folder, or select
 * several for details or deletion. Touches on the list go to a gesture detector whose
 * FolderGestureListener turns single taps into onClick and long presses into a contextual action
 * mode. While that mode is active, taps toggle selection instead of opening a folder. The
 * fragment, its FolderAdapter and MainActivity share one folder list, and a non-null actionMode
 * marks selection mode for the click, long-press and destroy paths. Deletion runs in
 * DeleteFoldersTask, which then asks MainActivity to reload the videos.
 */
package com.jalvinor.videoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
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
import com.jalvinor.videoplayer.Utils.FolderInfo;
import com.jalvinor.videoplayer.Utils.MyRecyclerView;
import com.jalvinor.videoplayer.Utils.VideoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    private View rootView;
    private Context context;
    /**
     * onCreateView replaces this with MainActivity.folderList itself rather than a copy, so
     * removals made through the adapter reach that list.
     */
    List<FolderInfo> folders = new ArrayList<>();
    private GestureDetectorCompat gestureDetector;
    private MyRecyclerView recyclerView;
    FolderAdapter adapter;
    /**
     * Non-null only from a long press until onDestroyActionMode; toggleFolder needs it to be set.
     */
    private ActionMode actionMode;


    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders,container,false);

        // The adapter is built on this same list, so adapter positions index folders directly.
        folders = MainActivity.folderList;

        adapter = new FolderAdapter(context, folders);
        recyclerView = rootView.findViewById(R.id.recyclerview_folders);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new FolderGestureListener());
        return rootView;
    }

    /**
     * The caller must set actionMode first, because the title update uses it; the title is the
     * selected_count string formatted with the new count, e.g. 2.
     */
    private void toggleFolder(int position) {
        adapter.toggleSelection(position);
        String title = getString(R.string.selected_count, adapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Positions are fetched before the switch and come back in ascending order, so the loops
        // below and DeleteConfirmListener can walk them from the end.
        List<Integer> positions = this.adapter.getSelectedItems();
        View dialogLayout;
        Button ok;
        Dialog viewDialog;
        TextView folder_size;

        switch (item.getItemId()) {
            case R.id.menu_details:
                // Exactly one selected folder shows that folder's name, path, video count and
                // formatted size; any other count, including zero, takes the multi-folder branch.
                if (adapter.getSelectedItemCount() == 1) {
                    dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);

                    TextView folder_name = dialogLayout.findViewById(R.id.txt_folder_name);
                    TextView folder_path = dialogLayout.findViewById(R.id.txt_folder_path);
                    TextView folder_videoCount = dialogLayout.findViewById(R.id.txt_total_videos);
                    folder_size = dialogLayout.findViewById(R.id.txtview_size);
                    ok = dialogLayout.findViewById(R.id.button_ok);

                    // With a single selected position this loop runs once.
                    for (int i = positions.size() - 1; i >= 0; i--) {
                        int position = positions.get(i);
                        folder_name.setText(folders.get(position).getName());
                        folder_path.setText(folders.get(position).getPath());
                        folder_videoCount.setText(String.format(Locale.US, "%d", folders.get(position).getVideoCount()));
                        folder_size.setText(FileSizeFormatter.formatSize(folders.get(position).getSize(), false));
                    }
                }else {
                    dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);

                    folder_size = dialogLayout.findViewById(R.id.txt_videosize);
                    ok = dialogLayout.findViewById(R.id.button_ok);


                    TextView folder_selected_count = dialogLayout.findViewById(R.id.total_selected);
                    folder_selected_count.setText(adapter.getSelectedItemCount()+"");
                    // Sizes are summed as a long; folders of 10 and 20 give 30, which goes to
                    // FileSizeFormatter.formatSize with false.
                    long size = 0;
                    for (int i = positions.size() - 1; i >= 0; i--) {
                        int position = positions.get(i);
                        size += folders.get(position).getSize();
                    }
                    folder_size.setText(FileSizeFormatter.formatSize(size, false));
                }
                viewDialog = new Dialog(getActivity(), R.style.CustomDialog);
                viewDialog.setContentView(dialogLayout);
                viewDialog.show();
                // The details case falls to the final return false, while the delete case returns
                // true.
                ok.setOnClickListener(new DetailsOkListener(this, viewDialog));
                break;
            case R.id.menu_delete:
                dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                folder_size = dialogLayout.findViewById(R.id.tv_message);
                TextView tvtitle = dialogLayout.findViewById(R.id.tvtitle);
                tvtitle.setText(getResources().getString(R.string.delete_folder));
                folder_size.setText(getResources().getString(R.string.this_will_delete_folder));
                ok = dialogLayout.findViewById(R.id.button_ok);
                Button cancel = dialogLayout.findViewById(R.id.button_cancel);
                viewDialog = new Dialog(getActivity(), R.style.CustomDialog);
                viewDialog.setContentView(dialogLayout);
                viewDialog.show();
                // The listener receives the positions list and this mode so it can remove the rows
                // and end selection once confirmed; the cancel button only closes the dialog.
                ok.setOnClickListener(new DeleteConfirmListener(this, positions, viewDialog, mode));
                cancel.setOnClickListener(new FolderCancelDialogListener(this, viewDialog));
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Every touch goes to gestureDetector, which was built with FolderGestureListener; the method
     * always returns false.
     */
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /**
     * Deletes folders with VideoLoader.deleteFolders off the UI thread and then reloads through
     * MainActivity.
     */
    public class DeleteFoldersTask extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        @SafeVarargs
        protected final Void doInBackground(List<String>... paths) {
            // Only the first list is used; DeleteConfirmListener always passes exactly one.
            VideoLoader loader = new VideoLoader(context);
            loader.deleteFolders(paths[0]);
            return null;
        }

        /**
         * Reloads through the MainActivity that the fragment was created in, which context still
         * holds once the fragment has been detached.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            ((MainActivity) context).loadVideos(true);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on empty space gives null, and views with other ids are ignored.
        if (view == null || view.getId() != R.id.item_folder) return;
        int index = this.recyclerView.getChildAdapterPosition(view);
        // In selection mode a tap toggles the row, and the mode ends once nothing is selected,
        // which clears the adapter's selection through onDestroyActionMode.
        if (actionMode != null) {
            toggleFolder(index);
            if(adapter.getSelectedItemCount() ==0) actionMode.finish();
            return;

        }
        Bundle argsBundle = new Bundle();
        // The folder's path and name reach VideosFragment as arguments under "folder_path" and
        // "folder_name".
        argsBundle.putString("folder_path", folders.get(index).getPath());
        argsBundle.putString("folder_name", folders.get(index).getName());
        Fragment videosFragment = new VideosFragment();
        videosFragment.setArguments(argsBundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, 0)
                .replace(R.id.framelayout_show_fragment, videosFragment, "open_folder");
        // A back-stack entry is added only when the stack is empty, so Back from an opened folder
        // returns to this list.
        if (getFragmentManager().getBackStackEntryCount() <= 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The view under the tap may be null; onClick handles that case.
            onClick(recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Ignored when selection mode is already on or no row is under the finger; actionMode
            // is assigned before toggleFolder because toggleFolder sets its title.
            if (actionMode == null && view != null) {
                actionMode = getActivity().startActionMode(FoldersFragment.this);
                toggleFolder(recyclerView.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new mode, and clearing the selection
        // removes every highlight.
        actionMode = null;
        adapter.clearSelection();
    }

    /**
     * Each time the fragment resumes, MainActivity gets the folders title and the "folders"
     * navigation item.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).refreshListing(getResources().getString(R.string.folders));
        ((MainActivity)getActivity()).selectNavItem("folders");
    }

    @Override
    public void onPause() {
        // Finishing the mode runs onDestroyActionMode, so a selection does not outlive leaving the
        // screen.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }
}
