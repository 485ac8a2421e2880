/*
 * Plays a single video, or one item of a serialized playlist, on a resizable surface with a
 * controller overlay that calls back into this activity through VideoControllerView.PlayerControl.
 * onCreate sets up a fullscreen window, and readIntentExtras resolves the URI, wires the views and
 * registers screen-off and call-state listeners. Playback waits for the surface: surfaceCreated
 * calls openVideo, which replaces any MediaPlayer, prepares it synchronously and builds the
 * controller only while none exists. onPrepared then records the video size, requests an
 * orientation and starts playback. Every callback shares the player field, which releasePlayer
 * sets to null; the getters then report position 0, duration 0 and not playing.
 */
package com.jalvinor.videoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.FileUtils;
import com.jalvinor.videoplayer.Utils.ScreenUtils;
import com.jalvinor.videoplayer.Utils.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_VideoPlayer extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.PlayerControl, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight;
    ResizeSurfaceView surfaceView;
    private String videoPath;
    /**
     * This mode is passed to the surface on screen-mode changes and rotations; setScreenMode
     * replaces it, while onVideoSizeChanged always uses "Fit Screen" instead.
     */
    private String scaleMode = "Fit Screen";
    TelephonyManager telephonyManager;
    PhoneStateListener phoneListener;
    BroadcastReceiver screenOffReceiver;
    private String videoTitle;
    private Uri videoUri;
    VideoControllerView controller;
    /**
     * The list stays empty when the activity is opened with a plain data URI, so playNext and
     * playPrevious find no other item.
     */
    private List<VideoItem> playlist = new ArrayList<>();
    private int currentIndex;
    /**
     * Set after a completion without repeat; onPrepared and start() clear it.
     */
    private boolean completed;
    private View videoContainer;
    private View loadingView;

    private void openVideo() {
        // Each open discards the previous player, so switching playlist items never reuses an
        // already prepared instance.
        releasePlayer();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        // The controller is built only when none exists; later opens just bind the new player to
        // the existing surface and listeners.
        if (this.controller == null) {
            this.loadingView.setVisibility(View.VISIBLE);
            try {
                try {
                    this.mediaPlayer.setDataSource(this, this.videoUri);
                } catch (IllegalStateException dataSourceError) {
                    dataSourceError.printStackTrace();
                    // Returning here leaves the loading indicator visible and a new, unprepared
                    // player in the field.
                    return;
                }
                // prepare() blocks until the media can play; an IOException for an unreadable
                // source is caught below and only logged.
                this.mediaPlayer.prepare();
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
                VideoControllerView.Builder builder = new VideoControllerView.Builder(this, this);
                builder.videoTitle(this.videoTitle);
                builder.surfaceView(this.surfaceView);
                builder.gestureEnabled(true);
                builder.volumeControl(true);
                builder.autoHide(true);
                // The controller is inflated into the frame that holds the surface view.
                this.controller = builder.build((ViewGroup) findViewById(R.id.frame_videoSurfaceViewContainer));
            } catch (IllegalArgumentException e) {
                // ignored
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // ignored once the data source is set
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            this.loadingView.setVisibility(View.VISIBLE);
            try {
                try {
                    this.mediaPlayer.setDataSource(this, this.videoUri);
                } catch (IllegalStateException dataSourceError) {
                    dataSourceError.printStackTrace();
                    return;
                }
                this.mediaPlayer.prepare();
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
            } catch (IllegalArgumentException e) {
                // ignored
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // ignored once the data source is set
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void readIntentExtras() {
        // When this bundle is present, the playlist and index come from it; otherwise the intent's
        // data URI is played as a single video.
        Bundle extras = getIntent().getBundleExtra("video_info");
        if (extras != null) {
            this.playlist = (List) extras.getSerializable("video_list");
            this.currentIndex = extras.getInt("video_index");
            // The index is not range-checked, so it must lie within the list size.
            this.videoPath = this.playlist.get(this.currentIndex).getPath();
            this.videoTitle = this.playlist.get(this.currentIndex).getTitle();
            if (this.videoPath == null || this.videoPath.isEmpty()) {
                // finish() does not return from this method, so the view and listener setup below
                // still runs for an activity that is closing.
                finish();
            } else {
                // A file path is converted through FileUtils into the URI that setDataSource later
                // receives.
                this.videoUri = FileUtils.getUriForFile(this, new File(this.videoPath));
            }
        } else {
            this.videoUri = getIntent().getData();
        }
        // These lookups need setContentView to have run, which holds because onCreate calls this
        // method last.
        this.surfaceView = findViewById(R.id.resizevideoSurface);
        this.videoContainer = findViewById(R.id.rl_video_container);
        this.loadingView = findViewById(R.id.progress_loading);
        // Registering the callback defers opening the video to surfaceCreated, since the player
        // needs a surface holder to draw on.
        this.surfaceView.getHolder().addCallback(this);
        this.videoContainer.setOnClickListener(new PlayerClickListener(this));
        this.screenOffReceiver = new ScreenOffReceiver(this);
        // This registration is paired with unregisterReceiver in onDestroy, which throws if the
        // receiver was never registered.
        registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        this.phoneListener = new CallStateListener(this);
        this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null on devices without telephony, so call-state listening
        // is skipped there.
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * This method dereferences the controller, so it must run after an open has built one.
     */
    private void playCurrentVideo() {
        this.videoPath = this.playlist.get(this.currentIndex).getPath();
        this.videoTitle = this.playlist.get(this.currentIndex).getTitle();
        this.videoUri = FileUtils.getUriForFile(this, new File(this.videoPath));
        this.controller.setVideoTitle(this.videoTitle);
        openVideo();
    }

    private void releasePlayer() {
        if (this.mediaPlayer != null) {
            // reset() returns the player to idle before release(); the getters and surface
            // callbacks test the field that is set to null here.
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void close() {
        // The player is released before finishing, so playback stops at once instead of waiting
        // for onDestroy.
        releasePlayer();
        finish();
    }

    @Override
    public void applyZoom(String zoomValue) {
        // Zoom uses the player's current decoded size and the stored scale mode, and the surface's
        // resulting zoom is shown as text such as "150%".
        this.surfaceView.zoomVideo(ScreenUtils.getScreenWidth(this, "pixel"), ScreenUtils.getScreenHeight(this, "pixel"), this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight(), this.scaleMode, zoomValue);
        this.controller.showInfo(this.surfaceView.getZoomPercentage() + "%");
    }

    @Override
    public void toggleOrientation() {
        // This flips the requested orientation between sensor portrait and sensor landscape.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void setScreenMode(String scaleMode) {
        // The mode is stored so that onConfigurationChanged can apply it again after a rotation;
        // the sizes are the ones onPrepared recorded.
        this.scaleMode = scaleMode;
        this.surfaceView.setVideoSize(ScreenUtils.getScreenWidth(this, "pixel"), ScreenUtils.getScreenHeight(this, "pixel"), this.videoWidth, this.videoHeight, this.scaleMode);
    }

    public boolean isLandscape() {
        // Only sensor landscape counts, so a plain landscape request made on SDK versions below 9
        // reads as portrait.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public void playNext() {
        // With three items at index 2, 3 < 3 fails, so nothing happens and the last item stays
        // loaded.
        if (this.currentIndex + 1 < this.playlist.size()) {
            this.currentIndex++;
            playCurrentVideo();
        }
    }

    public void playPrevious() {
        // At index 0 the check fails, so the index never goes negative.
        if (this.currentIndex - 1 >= 0) {
            this.currentIndex--;
            playCurrentVideo();
        }
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, whatever the player's state.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 while no player exists, for example after release and before the next open.
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isComplete() {
        return this.completed;
    }

    @Override
    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the controller is locked, back is swallowed entirely. A video that could not be
        // opened leaves no controller, or an unprepared player that is released without stop().
        if (this.controller == null || !this.controller.isLocked()) {
            releasePlayer();
            // Clearing the controller makes onPause and onStop skip pausing while the activity
            // finishes.
            this.controller = null;
            super.onBackPressed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With repeat on, a looping player is stopped, and a non-looping one is restarted by
        // start(), which plays from the beginning when called in the completed state.
        if (this.controller.getRepeat()) {
            if (mp.isLooping()) {
                mp.stop();
            } else {
                mp.start();
            }
        } else {
            // At the last item playNext does nothing, so completed stays true for isComplete;
            // otherwise onPrepared of the next item clears it again.
            this.completed = true;
            playNext();
            this.controller.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both sizes stay 0 until onPrepared runs, so a rotation before preparation leaves the
        // surface untouched.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Passes the decoded dimensions that onPrepared recorded, as setScreenMode does.
            this.surfaceView.setVideoSize(ScreenUtils.getScreenWidth(this, "pixel"), ScreenUtils.getScreenHeight(this, "pixel"), this.videoWidth, this.videoHeight, this.scaleMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window with no title and fullscreen layout; both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listeners that readIntentExtras registered, so the activity is not
        // leaked, and releases a player that back or close has not.
        releasePlayer();
        if (this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (this.screenOffReceiver != null) {
            unregisterReceiver(this.screenOffReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Nothing is paused when there is no controller, as before the first open builds one or
        // after back has cleared it.
        if (this.controller != null) {
            this.controller.pausePlayer();
            this.controller.show();
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the loading indicator that openVideo showed.
        this.loadingView.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);
        this.completed = false;
        // These sizes are stored for setScreenMode and onConfigurationChanged, which reuse them
        // instead of querying the player.
        this.videoHeight = mp.getVideoHeight();
        this.videoWidth = mp.getVideoWidth();
        // Wider-than-tall video requests sensor landscape, falling back to landscape on SDK
        // versions below 9; otherwise sensor portrait, falling back to portrait.
        if (this.videoWidth > this.videoHeight) {
            setRequestedOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Playback starts as soon as the player is prepared, and the play/pause icon is refreshed
        // to match.
        this.mediaPlayer.start();
        this.controller.updatePlayPauseIcon();
    }

    @Override
    protected void onStop() {
        if (this.controller != null) {
            this.controller.pausePlayer();
            this.controller.show();
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unconsumed by the activity; taps on the video go to the
        // container's click listener.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The check uses the sizes onPrepared recorded, not the width and height arguments, so
        // changes reported before preparation are ignored. The video is then fitted to the
        // container rather than the screen, always with "Fit Screen".
        if (this.videoHeight > 0 && this.videoWidth > 0) {
            this.surfaceView.setVideoSize(this.videoContainer.getWidth(), this.videoContainer.getHeight(), this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight(), "Fit Screen");
            this.surfaceView.updateLimits(this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void pause() {
        // The isPlaying guard makes pausing a paused player a no-op.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void start() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            // Clearing completed makes isComplete report false once playback resumes after the
            // end.
            this.completed = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first surface opens the video; a surface that is created again later is attached to
        // the existing player instead.
        if (this.mediaPlayer == null) {
            openVideo();
        } else {
            this.mediaPlayer.setDisplay(this.surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a controller the player is released outright; with one it is only paused, so its
        // position is kept until surfaceCreated reattaches it.
        if (this.controller == null) {
            releasePlayer();
        } else if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }
}
