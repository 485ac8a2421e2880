/*
 * Exercises the video player activity on Robolectric, with three indexed videos and a shadow
 * decoder that reports 640x360. setUp rebuilds the media index and loads the list through
 * VideoLoader. open launches the activity, fires the surface callbacks that nothing on the host
 * fires, and idles so playback starts. The helpers then read state from the MediaPlayer shadow and
 * the controller's views, or feed touch events to the controller. The tests expect index 0 to be
 * Third (30 s), index 1 Second and index 2 First, so the loaded list runs newest-added first.
 */
package com.jalvinor.videoplayer;

import static com.jalvinor.videoplayer.MainActivityTest.idle;
import static com.jalvinor.videoplayer.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalvinor.myvideoplayer.R;
import com.jalvinor.videoplayer.Utils.VideoItem;
import com.jalvinor.videoplayer.Utils.VideoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    final Context app = RuntimeEnvironment.getApplication();
    final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    ArrayList<VideoItem> videos;
    ActivityController<Activity_VideoPlayer> controller;
    Activity_VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        MediaIndex.install();
        // Sets the system brightness the player starts from; the swipe test compares against it as
        // 128/255.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // The host's decoder reports each video as 640x360.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            // The shadow keeps the video size in private fields, so reflection sets them on each
            // new player.
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        MediaIndex.add(app, movies, "First", 10000, 100);
        MediaIndex.add(app, movies, "Second", 20000, 100);
        MediaIndex.add(app, movies, "Third", 30000, 100);
        // Copied into an ArrayList because open stores the list in a Bundle as a Serializable.
        videos = new ArrayList<>(new VideoLoader(app).getAllVideos());
    }

    @After
    public void tearDown() {
        // repeat is static on VideoControllerView, so turning it on in one test would carry over
        // into later tests in the same JVM.
        VideoControllerView.repeat = false;
    }

    Activity_VideoPlayer open(Intent intent) {
        controller = Robolectric.buildActivity(Activity_VideoPlayer.class, intent).setup();
        player = controller.get();
        // The host creates the display surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(player.surfaceView)).getFakeSurfaceHolder();
        // Loops over a copy so that a callback adding or removing callbacks can't disturb the
        // iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle(100);
        return player;
    }

    Activity_VideoPlayer open(int index) {
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        info.putSerializable("video_list", videos);
        // Index and list travel in a nested Bundle stored as the video_info extra.
        return open(new Intent(app, Activity_VideoPlayer.class).putExtra("video_info", info));
    }

    String playing() {
        // Reads the source last handed to the player, so after next, previous or completion it
        // names the new video.
        return shadowOf(player.mediaPlayer).getSourceUri().toString();
    }

    String source(int index) {
        return Uri.fromFile(new File(videos.get(index).getPath())).toString();
    }

    View view(int id) {
        return player.controller.findViewById(id);
    }

    int icon(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        view(id).performClick();
        idle(100);
    }

    void swipe(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        // No ACTION_UP is sent here, so tests can check the controller while the finger is still
        // down; release ends the gesture.
        player.controller.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        player.controller.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
    }

    void release(float x, float y) {
        player.controller.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void openedFromAListItPlaysAndThePauseButtonToggles() {
        open(1);
        assertEquals("Second", text(player.controller, R.id.txt_top_title));
        assertEquals(View.GONE, player.findViewById(R.id.progress_loading).getVisibility());
        assertEquals(source(1), playing());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(R.id.ImgBtn_pause));
        click(R.id.ImgBtn_pause);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.playicon, icon(R.id.ImgBtn_pause));
        click(R.id.ImgBtn_pause);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aViewIntentPlaysItsVideo() {
        // A VIEW intent with a file URI and no video_info extra still plays that one file.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(source(2))));
        assertEquals(source(2), playing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndCompletionPlaysTheNext() {
        open(0);
        // Previous on the first video and next on the last both leave the source unchanged.
        click(R.id.imgBtn_previous);
        assertEquals(source(0), playing());
        click(R.id.ImgBtn_next);
        assertEquals(source(1), playing());
        assertEquals("Second", text(player.controller, R.id.txt_top_title));
        click(R.id.ImgBtn_next);
        click(R.id.ImgBtn_next);
        assertEquals(source(2), playing());
        click(R.id.imgBtn_previous);
        assertEquals(source(1), playing());
        assertTrue(player.isPlaying());
        // Second runs 20000 ms, so idling 21000 passes its end, and completion moves on to index
        // 2.
        idle(21000);
        assertEquals(source(2), playing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void repeatRestartsTheSameVideo() {
        open(0);
        click(R.id.ivRepeat);
        assertEquals(R.drawable.repeat, icon(R.id.ivRepeat));
        // 30500 passes the end of the 30000 ms Third; with repeat on, the same source is playing
        // again afterwards.
        idle(30500);
        assertEquals(source(0), playing());
        assertTrue(player.isPlaying());
        click(R.id.ivRepeat);
        assertEquals(R.drawable.repeatnon, icon(R.id.ivRepeat));
        assertFalse(player.controller.getRepeat());
    }

    @Test
    public void lockHidesTheControlsAndSwallowsBack() {
        open(0);
        click(R.id.img_lock);
        assertEquals(R.drawable.lock_icon, icon(R.id.img_lock));
        // Lock hides these as INVISIBLE, which keeps their space, while rotation alone goes GONE.
        for (int id : new int[]{R.id.ImgBtn_pause, R.id.ImgBtn_next, R.id.imgBtn_previous, R.id.ImgBtn_fullscreen, R.id.ivRepeat, R.id.seekbar, R.id.currenttime, R.id.txt_time}) {
            assertEquals(View.INVISIBLE, view(id).getVisibility());
        }
        assertEquals(View.GONE, view(R.id.imgBtn_rotation).getVisibility());
        // While locked, back does not finish the activity.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        click(R.id.img_lock);
        assertEquals(R.drawable.lock_open_icon, icon(R.id.img_lock));
        assertEquals(View.VISIBLE, view(R.id.ImgBtn_pause).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imgBtn_rotation).getVisibility());
    }

    @Test
    public void screenModesResizeTheSurfaceAndNameTheMode() {
        open(0);
        // Stretch's 320x470 is the whole window; with the 640x360 video, Crop keeps 16:9 at full
        // height (470 × 16/9 ≈ 835) and Fit Screen keeps it at full width (320 × 9/16 = 180).
        int[][] sizes = {{835, 470}, {320, 470}, {213, 119}, {320, 180}};
        String[] names = {"Crop", "Stretch", "100%", "Fit Screen"};
        int[] icons = {R.drawable.ic_video_stretch, R.drawable.ic_video_strach, R.drawable.ic_video_fit_screen, R.drawable.crop_icon};
        for (int i = 0; i < 4; i++) {
            click(R.id.ImgBtn_fullscreen);
            ViewGroup.LayoutParams params = player.surfaceView.getLayoutParams();
            assertEquals(names[i], sizes[i][0] + "x" + sizes[i][1], params.width + "x" + params.height);
            assertEquals(icons[i], icon(R.id.ImgBtn_fullscreen));
            assertEquals(names[i], text(player.controller, R.id.txtview_info));
            assertEquals(View.VISIBLE, view(R.id.txtview_info).getVisibility());
        }
        // The mode name is still shown 350 ms after the last click and gone 300 ms later, so it
        // hides between the two checks.
        idle(350);
        assertEquals(View.VISIBLE, view(R.id.txtview_info).getVisibility());
        idle(300);
        assertEquals(View.GONE, view(R.id.txtview_info).getVisibility());
    }

    @Test
    public void rotationButtonFlipsTheOrientation() {
        open(0);
        // 6 and 7 are ActivityInfo's sensor-landscape and sensor-portrait orientations: the player
        // opens in landscape, and each tap swaps to the other.
        assertEquals(6, player.getRequestedOrientation());
        click(R.id.imgBtn_rotation);
        assertEquals(7, player.getRequestedOrientation());
        click(R.id.imgBtn_rotation);
        assertEquals(6, player.getRequestedOrientation());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        open(0);
        player.pause();
        SeekBar seekBar = (SeekBar) view(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        // Progress 250 seeks to 7500 ms, a quarter of the 30000 ms video, and the clock shows it
        // cut to whole seconds as 00:07.
        listener.onProgressChanged(seekBar, 250, true);
        idle(10);
        assertEquals(7500, player.getCurrentPosition());
        assertEquals("00:07", text(player.controller, R.id.currenttime));
        listener.onStopTrackingTouch(seekBar);
        assertEquals(250, seekBar.getProgress());
    }

    @Test
    public void controlsSlideInTapHidesAndTheyHideAfterSixSeconds() {
        open(0);
        // After 1000 ms the slide-in has ended: the top bar is opaque and both bars sit at
        // translation 0.
        idle(1000);
        View top = view(R.id.Relativelayout_top);
        assertTrue(player.controller.isShowing());
        assertEquals(1f, top.getAlpha(), 0f);
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(0f, view(R.id.Relativelayout_bottom).getTranslationY(), 0f);
        // 5500 more makes 6500 ms since opening, past the six-second hide, so the top bar ends
        // slid up by its own height.
        idle(5500);
        assertFalse(player.controller.isShowing());
        assertEquals(-top.getHeight(), top.getTranslationY(), 0f);
        // Each tap on the container toggles the controls and is given 1000 ms to finish its slide.
        player.findViewById(R.id.rl_video_container).performClick();
        idle(1000);
        assertTrue(player.controller.isShowing());
        assertEquals(0f, top.getTranslationY(), 0f);
        player.findViewById(R.id.rl_video_container).performClick();
        idle(1000);
        assertFalse(player.controller.isShowing());
    }

    @Test
    public void swipesChangeVolumeBrightnessAndPosition() {
        open(0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A vertical swipe near the right edge (x 300) changes volume and one near the left (x 20)
        // changes brightness; the label shows volume as integer division by the stream maximum.
        swipe(300, 300, 300, 200);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max + "%", text(player.controller, R.id.txtviewvolume_brightness));
        release(300, 200);

        swipe(20, 300, 20, 200);
        float brightness = player.getWindow().getAttributes().screenBrightness;
        // Starts from the 128 set in setUp, read as 128/255, so an upward swipe must go above
        // that.
        assertTrue(brightness > 128 / 255f);
        assertEquals((int) (brightness * 100) + "%", text(player.controller, R.id.txtviewvolume_brightness));
        // A further move to the same point keeps the brightness.
        player.controller.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 20, 200, 0));
        assertEquals(brightness, player.getWindow().getAttributes().screenBrightness, 0f);
        release(20, 200);

        player.pause();
        int position = player.getCurrentPosition();
        // A 100 px swipe to the right while paused seeks 800 ms forward, and the info label shows
        // the new position over the 0:30 length.
        swipe(100, 200, 200, 200);
        idle(10);
        assertEquals(position + 800, player.getCurrentPosition());
        assertEquals("0:01 / 0:30", text(player.controller, R.id.txtview_info));
        release(200, 200);
    }

    @Test
    public void pinchZoomsTheSurfaceByAStep() {
        open(0);
        // Calling the size callback directly sets the base width that the pinch scales from.
        player.onVideoSizeChanged(player.mediaPlayer, 640, 360);
        int width = player.surfaceView.getLayoutParams().width;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The second finger goes down with its pointer index shifted into the action; the move
        // then widens the spread from 100 to 200 px, which adds 60 px to the surface.
        player.controller.onTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 100));
        player.controller.onTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, fingers, 200));
        assertEquals(width + 60, player.surfaceView.getLayoutParams().width);
        assertTrue(player.surfaceView.getZoomPercentage() > 100);
        assertEquals(player.surfaceView.getZoomPercentage() + "%", text(player.controller, R.id.txtview_info));
    }

    /**
     * Builds a two-finger event with both fingers at y 200 and the second spread px to the right;
     * the trailing arguments are meta and button state, unit precision, then zero device, edge
     * flags, source and flags.
     */
    static MotionEvent pinch(long down, int action, MotionEvent.PointerProperties[] fingers, float spread) {
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        first.x = 100;
        first.y = 200;
        second.x = 100 + spread;
        second.y = 200;
        return MotionEvent.obtain(down, down, action, 2, fingers, new MotionEvent.PointerCoords[]{first, second}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void ringingCallScreenOffAndLeavingPause() {
        open(0);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call, a screen-off broadcast and the activity's pause each stop playback;
        // start in between resumes, so each cause is checked on its own.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        player.start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertFalse(player.isPlaying());
        player.start();
        controller.pause();
        assertFalse(player.isPlaying());
        // Held before stop and destroy so the shadow can still be read after; END means the player
        // was released.
        MediaPlayer mediaPlayer = player.mediaPlayer;
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void backButtonAndBackReleaseThePlayerAndFinish() {
        open(0);
        click(R.id.img_back);
        // The back button releases the player and clears the field before finishing.
        assertNull(player.mediaPlayer);
        assertTrue(player.isFinishing());

        open(0);
        player.onBackPressed();
        assertNull(player.mediaPlayer);
        assertTrue(player.isFinishing());

        // Back still leaves a video that the decoder can't read.
        open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(movies, "Broken.mp4"))));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
