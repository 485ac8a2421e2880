/*
 * Drives the app's launch path on Robolectric and prints what it shows instead of asserting. It
 * fills the media index with two videos and starts the splash. It then advances the main looper
 * past the countdown, builds MainActivity from the intent the splash started, and answers the
 * storage request. Last, it prints the action bar title and the text of each laid-out list row.
 */
package com.jalvinor.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/**
 * The app's start on the host Robolectric: launches ActivitySplash as the launcher does, lets its
 * countdown run out, answers the storage prompt as a user would, and prints what MainActivity shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaIndex.install();
        // Background tasks run to their end as soon as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Holiday sits straight in Movies and runs 95 s at 50 MiB; Encore sits in the Concerts
        // subfolder and runs 1 h 2 min 5 s at 700 MiB.
        MediaIndex.add(RuntimeEnvironment.getApplication(), movies, "Holiday", 95000, 52428800);
        MediaIndex.add(RuntimeEnvironment.getApplication(), new File(movies, "Concerts"), "Encore", 3725000, 734003200);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The intent the splash started builds MainActivity, not a fresh intent, so any extras it
        // carries reach the activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Granted before the result is delivered so that permission checks made in the handler
        // pass; the handler is called directly because no prompt is shown on the host.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.get().onRequestPermissionsResult(1, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println(main.get().getSupportActionBar().getTitle());
        RecyclerView list = main.get().findViewById(R.id.recyclerview_videos);
        // getChildCount counts only the rows the RecyclerView has laid out, not every item in its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)).trim());
        }
    }

    /**
     * Collects text depth-first: each TextView adds its text and two spaces, other leaves add
     * nothing, and the caller's trim drops the trailing spaces.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
