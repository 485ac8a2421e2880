/*
 * Robolectric tests that drive MainActivity and the splash as a user would: permission results,
 * drawer picks, toolbar icons, row taps and long presses, the action-mode menu and its dialogs.
 * Each test seeds the media index with three videos, Beach and Alps in Movies and Zoo in
 * Movies/Clips, and runs background tasks inline unless holdTasks queues them. ExitDialogTest uses
 * the static helpers too, so changing their timing affects both classes. Rows follow the
 * newest-added-first order, so the all-videos list reads Zoo, Alps, Beach.
 */
package com.jalvinor.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FolderInfo;
import com.jalvinor.videoplayer.Utils.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions. startMain grants them together, and the permission tests pass them
     * as the result of one request.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    /**
     * A subfolder of movies, which lets the tests check that a folder's list leaves out videos one
     * level deeper.
     */
    File clips = new File(movies, "Clips");

    @Before
    public void setUp() throws Exception {
        MediaIndex.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Durations are in ms and sizes in bytes: Beach is 65000 ms and 1 MB, Alps 3725000 ms and
        // 2 MB, Zoo 5000 ms and 512 bytes. Later assertions derive their texts from these values.
        MediaIndex.add(RuntimeEnvironment.getApplication(), movies, "Beach", 65000, 1048576);
        MediaIndex.add(RuntimeEnvironment.getApplication(), movies, "Alps", 3725000, 2097152);
        MediaIndex.add(RuntimeEnvironment.getApplication(), clips, "Zoo", 5000, 512);
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs the posted and delayed messages due in that
        // span. The tests use it instead of real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain() {
        // Permissions are granted before the activity starts, so it scans at once instead of
        // asking. The 100 ms idle lets the scan's results reach the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static RecyclerView list(MainActivity main) {
        // The fragment in framelayout_show_fragment has a RecyclerView as its root view, whichever
        // list is shown.
        return (RecyclerView) main.getFragmentManager().findFragmentById(R.id.framelayout_show_fragment).getView();
    }

    /**
     * Touches the row at the position, held for holdMillis, and lets the gesture detector decide.
     */
    static void touch(RecyclerView list, int position, long holdMillis) {
        View row = list.getChildAt(position);
        // Aims at the row's center in list coordinates, taken from the laid-out child.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 600 ms exceeds the long-press timeout, so the row is long-pressed; a hold of
        // 0 gives a tap.
        idle(holdMillis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms after the up event lets delayed tap handling run before the caller checks the
        // result.
        idle(400);
    }

    static ActionMode actionMode(MainActivity main) {
        // The action mode is read by reflection from the fragment's actionMode field; it is null
        // once nothing is selected.
        return ReflectionHelpers.getField(main.getFragmentManager().findFragmentById(R.id.framelayout_show_fragment), "actionMode");
    }

    static void pick(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(100);
    }

    /**
     * Holds background work back until runTasks, as a busy device does.
     */
    static List<Runnable> holdTasks() {
        List<Runnable> tasks = new ArrayList<>();
        // Replaces the executor with the list's add, so tasks wait in order until runTasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    static void runTasks(List<Runnable> tasks) {
        while (!tasks.isEmpty()) {
            // Runs the queued tasks oldest first and idles after each one so their posted results
            // are delivered. Tasks queued meanwhile also run.
            tasks.remove(0).run();
            idle(100);
        }
    }

    static int mediaRows() {
        // Counts rows straight from the content resolver, independent of the activity's lists.
        // Try-with-resources closes the cursor.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void splashCountsDownToMainActivity() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // 2100 ms is just past the 2000 ms that ActivitySplash gives its SplashTimer.
        idle(2100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedStoragePermissionScansAndShowsAllVideos() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Without granted permissions, the activity asks with request code 1, which the test then
        // answers.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granting on the application first makes any later permission check agree with the
        // results passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The progress view stays visible while the scan runs.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_loading).getVisibility());
        // The user leaves before the scan's results arrive, and comes back.
        controller.pause().stop().saveInstanceState(new Bundle());
        // Idling while stopped lets the scan's posted result arrive with the activity stopped and
        // its state saved.
        idle(100);
        controller.start().resume();
        idle(100);
        // After the activity comes back, that result still reaches the list: the spinner is
        // INVISIBLE and all 3 rows show.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_loading).getVisibility());
        assertEquals(3, list(main).getChildCount());
    }

    @Test
    public void deniedStoragePermissionFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One denied result out of two is enough to show the toast and finish.
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Sorry We cant process ahed due to denied pemission", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void allVideosListShowsEveryVideo() {
        MainActivity main = startMain();
        // videoList and folderList are static fields filled by the scan. The test expects Clips
        // before Movies in folderList.
        assertEquals(3, MainActivity.videoList.size());
        assertEquals("Clips", MainActivity.folderList.get(0).getName());
        assertEquals("Movies", MainActivity.folderList.get(1).getName());
        assertEquals("All Videos", main.getSupportActionBar().getTitle());
        View row = list(main).getChildAt(1);
        assertEquals("Alps", text(row, R.id.txtview_title));
        // Alps runs 3725000 ms, which is 1 h, 2 min and 5 s, so "1:02:05". Its size cell shows the
        // raw byte count, unlike the "2.0 MB" of the details dialog.
        assertEquals("1:02:05", text(row, R.id.second_inimage));
        assertEquals("1280x720", text(row, R.id.txtview_resolution));
        assertEquals("2097152", text(row, R.id.txtview_size));
    }

    @Test
    public void drawerFoldersItemShowsFoldersSortedByName() {
        MainActivity main = startMain();
        pick(main, R.id.navigation_folders);
        RecyclerView folders = list(main);
        assertEquals(2, folders.getChildCount());
        assertEquals("Clips", text(folders.getChildAt(0), R.id.textview_folder_name));
        // Movies counts 2 videos, not 3, because Zoo lies one level down in Clips.
        assertEquals("1 Videos", text(folders.getChildAt(0), R.id.textview_totalvideos));
        assertEquals("Movies", text(folders.getChildAt(1), R.id.textview_folder_name));
        assertEquals("2 Videos", text(folders.getChildAt(1), R.id.textview_totalvideos));
        assertEquals("Folders", main.getSupportActionBar().getTitle());
        assertTrue(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.navigation_folders).isChecked());
    }

    @Test
    public void tappingAFolderShowsItsVideosAndBackReturns() {
        MainActivity main = startMain();
        pick(main, R.id.navigation_folders);
        // Row 1 is Movies. Its videos come newest first, Alps then Beach, and the title becomes
        // the folder name.
        touch(list(main), 1, 0);
        RecyclerView videos = list(main);
        assertEquals(2, videos.getChildCount());
        assertEquals("Alps", text(videos.getChildAt(0), R.id.txtview_title));
        assertEquals("Beach", text(videos.getChildAt(1), R.id.txtview_title));
        assertEquals("Movies", main.getSupportActionBar().getTitle());
        // Back returns from the folder's videos to the folder list.
        main.onBackPressed();
        idle(100);
        assertEquals("Folders", main.getSupportActionBar().getTitle());

        // Switching lists from an opened folder drops its entry, so Back leaves one list.
        touch(list(main), 1, 0);
        main.findViewById(R.id.allvideos).performClick();
        idle(100);
        main.onBackPressed();
        idle(100);
        // A single child in the container shows that only one list remains after Back.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.framelayout_show_fragment)).getChildCount());
        assertEquals("All Videos", main.getSupportActionBar().getTitle());
    }

    @Test
    public void toolbarIconsSwitchTheLists() {
        MainActivity main = startMain();
        // The toolbar icons swap the fragment, and the drawer's checked item follows the list that
        // is shown.
        main.findViewById(R.id.folder).performClick();
        idle(100);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.framelayout_show_fragment) instanceof FoldersFragment);
        main.findViewById(R.id.allvideos).performClick();
        idle(100);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.framelayout_show_fragment) instanceof VideosFragment);
        assertEquals("All Videos", main.getSupportActionBar().getTitle());
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.navigation_all_videos).isChecked());
    }

    @Test
    public void drawerPickShowsTheInterstitialAndReloadsItOnClose() {
        MainActivity main = startMain();
        assertTrue(main.interstitialAd.b());
        final int[] closed = {0};
        // The subclass counts each onAdClosed but still calls super, so requestInterstitialAd
        // still runs.
        main.interstitialAd.a(new InterstitialAdListener(main) {
            @Override
            public void onAdClosed() {
                closed[0]++;
                super.onAdClosed();
            }
        });
        pick(main, R.id.navigation_all_videos);
        // Picking a drawer item gives exactly one close here, and b() is true again afterwards.
        assertEquals(1, closed[0]);
        assertTrue(main.interstitialAd.b());
    }

    @Test
    public void rateUsOpensTheStoreAndClosesTheDrawer() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened first so the test can check that the pick closes it. The 500 ms
        // covers the drawer's animation.
        drawer.openDrawer(Gravity.START);
        idle(500);
        pick(main, R.id.navigation_rateus);
        idle(500);
        // Without activity checks, the market: intent is recorded as started.
        assertEquals("market://details?id=com.jalvinor.myvideoplayer", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalvinor.myvideoplayer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes it fail to start an intent that no activity resolves. The
        // market: link therefore fails, and the web link, given a resolver just above, is started
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(main, R.id.navigation_rateus);
        assertEquals("http://play.google.com/store/apps/details?id=com.jalvinor.myvideoplayer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void folderSelectionTitlesAndDetails() {
        MainActivity main = startMain();
        pick(main, R.id.navigation_folders);
        // A long press on Movies opens the action mode with one folder selected.
        touch(list(main), 1, 600);
        ActionMode mode = actionMode(main);
        assertEquals("1 selected", mode.getTitle());
        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Movies", text(details.getWindow().getDecorView(), R.id.txt_folder_name));
        assertEquals(movies.getPath(), text(details.getWindow().getDecorView(), R.id.txt_folder_path));
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.txt_total_videos));
        // 1048576 + 2097152 = 3145728 bytes, which is 3.0 MB for Movies.
        assertEquals("3.0 MB", text(details.getWindow().getDecorView(), R.id.txtview_size));
        details.findViewById(R.id.button_ok).performClick();

        // A tap during the action mode adds Clips to the selection instead of opening it.
        touch(list(main), 0, 0);
        assertEquals("2 selected", mode.getTitle());
        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        details = ShadowDialog.getLatestDialog();
        // With two folders, the dialog shows the folder count, 2, and 3146240 bytes, which still
        // reads "3.0 MB".
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.total_selected));
        assertEquals("3.0 MB", text(details.getWindow().getDecorView(), R.id.txt_videosize));

        touch(list(main), 0, 0);
        touch(list(main), 1, 0);
        // Deselecting both rows ends the action mode.
        assertNull(actionMode(main));
    }

    @Test
    public void deletingFoldersRemovesTheirVideosOnlyAfterOk() {
        MainActivity main = startMain();
        pick(main, R.id.navigation_folders);
        touch(list(main), 0, 600);
        actionMode(main).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Cancel only dismisses the dialog, so both folders and all three index rows remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertEquals(2, list(main).getChildCount());
        assertEquals(3, mediaRows());

        actionMode(main).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Tasks are held only from here on, so just the work that OK starts waits.
        List<Runnable> tasks = holdTasks();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        idle(500);
        // The row is gone before the queued deletion runs.
        assertEquals(1, list(main).getChildCount());
        assertEquals("Movies", text(list(main).getChildAt(0), R.id.textview_folder_name));
        // The deletion ends after the user has left the list.
        main.findViewById(R.id.allvideos).performClick();
        idle(100);
        // The queued deletion runs after the list is gone. Zoo's file and row are removed, Beach
        // in the parent folder stays, and the static list drops to 2.
        runTasks(tasks);
        assertFalse(new File(clips, "Zoo.mp4").exists());
        assertTrue(new File(movies, "Beach.mp4").exists());
        assertEquals(2, mediaRows());
        assertEquals(2, MainActivity.videoList.size());
    }

    @Test
    public void videoSelectionPlaysAndShowsDetails() {
        MainActivity main = startMain();
        // A long press on Alps selects it, and play shows while only one video is selected.
        touch(list(main), 1, 600);
        ActionMode mode = actionMode(main);
        assertTrue(mode.getMenu().findItem(R.id.menu_play).isVisible());
        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Alps", text(details, R.id.txt_videotitle));
        assertEquals("Alps.mp4", text(details, R.id.txt_videoname));
        assertEquals(new File(movies, "Alps.mp4").getPath(), text(details, R.id.txt_videopath));
        assertFalse(text(details, R.id.txt_date_added).isEmpty());
        assertEquals("video/mp4", text(details, R.id.txt_min));
        assertEquals("1280x720", text(details, R.id.txt_resolution));
        assertEquals("1:02:05", text(details, R.id.txt_videoduration));
        // 2097152 bytes is 2.0 MB.
        assertEquals("2.0 MB", text(details, R.id.txt_videosize));

        mode.getMenu().performIdentifierAction(R.id.menu_play, 0);
        Bundle info = shadowOf(main).getNextStartedActivity().getBundleExtra("video_info");
        // Play passes the selected row's position, 1, as the index.
        assertEquals(1, info.getInt("video_index"));

        touch(list(main), 2, 0);
        // Adding Beach hides play, and the details dialog sums 2097152 + 1048576 into 3.0 MB.
        assertFalse(mode.getMenu().findItem(R.id.menu_play).isVisible());
        mode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("3.0 MB", text(details, R.id.txt_videosize));
    }

    @Test
    public void deletingVideosRemovesThemOnlyAfterOk() {
        MainActivity main = startMain();
        // A long press on Zoo, then a tap on Beach, selects both.
        touch(list(main), 0, 600);
        touch(list(main), 2, 0);
        actionMode(main).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertEquals(3, list(main).getChildCount());

        actionMode(main).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        List<Runnable> tasks = holdTasks();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        idle(500);
        // Only Alps remains, even before the held tasks run.
        assertEquals(1, list(main).getChildCount());
        assertEquals("Alps", text(list(main).getChildAt(0), R.id.txtview_title));
        // The deletion ends after the user has left the list.
        main.findViewById(R.id.folder).performClick();
        idle(100);
        runTasks(tasks);
        // The deletion finishes after the user has switched to folders. Both files go, one index
        // row and one list entry remain.
        assertFalse(new File(clips, "Zoo.mp4").exists());
        assertFalse(new File(movies, "Beach.mp4").exists());
        assertTrue(new File(movies, "Alps.mp4").exists());
        assertEquals(1, mediaRows());
        assertEquals(1, MainActivity.videoList.size());
    }

    @Test
    public void tappingAVideoOpensThePlayerOnIt() {
        MainActivity main = startMain();
        // A tap outside the action mode starts Activity_VideoPlayer with the whole list and the
        // tapped row's position.
        touch(list(main), 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_VideoPlayer.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(2, info.getInt("video_index"));
        assertEquals("Beach", ((List<VideoItem>) info.getSerializable("video_list")).get(2).getTitle());
    }
}
