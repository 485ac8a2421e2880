/*
 * Builds an on-screen video controller over an anchor view: the Builder gathers options, and the
 * constructor inflates the control layout, wires its listeners and shows it. Playback is driven
 * only through the PlayerControl interface, for play, pause, seek, zoom and position. A handler
 * runs two messages, one that hides the bars after a timeout and one that refreshes the seek bar
 * and time labels while playing. Touches become gestures: vertical swipes set volume or window
 * brightness, horizontal swipes seek in 800 ms steps, a pinch zooms and a short tap toggles the
 * controls.
 */
package com.jalvinor.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvinor.myvideoplayer.R;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * The only constructor takes a Builder, so this view cannot be inflated from XML; the annotation
 * silences the lint warning that the framework's usual view constructors are not declared.
 */
@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout {

    View topBar;
    View bottomBar;
    TextView infoText;
    TextView currentTimeView;
    ImageView repeatButton;
    ImageView fullscreenButton;

    /**
     * Both arrays hold four entries that correspond by position, a label and an icon per screen
     * mode.
     */
    String[] screenModeNames = {"Fit Screen", "Crop", "Stretch", "100%"};
    int[] screenModeIcons = {R.drawable.crop_icon, R.drawable.ic_video_stretch, R.drawable.ic_video_strach, R.drawable.ic_video_fit_screen};

    PlayerControl mediaPlayer;
    private ViewGroup anchorView;
    private View controllerView;
    private View centerLayout;
    private ImageButton backButton;
    private TextView titleView;
    private TextView volumeBrightnessText;
    private ProgressBar volumeBrightnessProgress;
    private ImageView volumeBrightnessIcon;
    private TextView durationView;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageButton rotationButton;
    private ImageView pauseButton;
    private ImageButton lockButton;
    private SeekBar seekBar;
    private AudioManager audioManager;
    private int maxVolume;

    private Formatter formatter;
    private StringBuilder formatBuilder;
    private ViewConfiguration viewConfiguration;


    private String videoTitle;
    private boolean volumeControl;
    private boolean autoHide;

    private int backIcon;
    private int unlockIcon;
    private int nextIcon;
    private int pauseIcon;
    private int playIcon;
    private int previousIcon;
    private int stretchIcon;
    private int fitScreenIcon;
    private int lockIcon;

    /**
     * Gesture of the current touch: -1 after finger down, 1 volume, 2 brightness, 3 once a second
     * finger lands. The move handler checks it so a touch that became a pinch is not read as a
     * volume or brightness swipe.
     */
    private int gestureMode;
    private boolean gestureEnabled;
    /**
     * System touch slop in pixels, used as the dead zone a pinch must exceed before each zoom
     * step.
     */
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private long lastTapTime;
    int screenMode = 1;
    /**
     * Set by each swipe seek and consumed on finger up, where playback is resumed with start() and
     * the play icon refreshed.
     */
    private boolean seekPending = false;
    private boolean locked = false;
    /**
     * Finger spacing in pixels at the last zoom step or at second-finger down; each pinch move is
     * measured against it.
     */
    private float pinchDistance;
    private float secondPointerX = -1;
    private float secondPointerY = -1;
    /**
     * Raw screen position at finger down, or -1 between touches. It is not updated on moves, so
     * move deltas are the total displacement since the touch began.
     */
    private float lastRawX = -1;
    private float lastRawY = -1;
    /**
     * -1 means not captured for this touch; the first adjust call stores the starting level and
     * finger up resets it, so each swipe is measured from where it began.
     */
    private float brightness = -1;
    private int volume = -1;
    /**
     * Static, so one repeat setting is shared by every controller instance; setRepeat and
     * getRepeat both go through this same field.
     */
    public static boolean repeat;
    public boolean volumeGestureEnabled = true;
    public boolean brightnessGestureEnabled = true;
    public boolean seekGestureEnabled = true;

    private ImageButton.OnClickListener backClickListener = new BackClickListener(this);
    private ImageView.OnClickListener fullscreenClickListener = new ModeCycleClickListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlayerSeekListener(this);
    private ImageButton.OnClickListener lockClickListener = new LockClickListener(this);

    /**
     * Handles what 1 (hide the bars) and what 2 (refresh progress, rescheduling itself);
     * messageHandler is separate so showInfo can clear all its own callbacks without cancelling
     * these.
     */
    Handler uiHandler = new ControlHandler(this);
    private Handler messageHandler = new Handler();

    private View.OnClickListener nextClickListener = new NextClickListener(this);
    private View.OnClickListener rotationClickListener = new RotationClickListener(this);
    private View.OnClickListener pauseClickListener = new PlayPauseClickListener(this);
    private View.OnClickListener previousClickListener = new PreviousClickListener(this);


    Activity_VideoPlayer activity;

    /**
     * Fields are copied before setAnchorView because inflating and binding read the icon ids and
     * initAudio reads volumeControl; show() runs last so the view is attached with everything in
     * place. The activity must be an Activity_VideoPlayer or the cast fails.
     */
    public VideoControllerView(Builder builder) {
        super(builder.activity);
        this.activity = (Activity_VideoPlayer) builder.activity;
        this.mediaPlayer = builder.mediaPlayer;
        this.videoTitle = builder.videoTitle;
        this.autoHide = builder.autoHide;
        this.volumeControl = builder.volumeControl;
        this.gestureEnabled = builder.gestureEnabled;

        backIcon = builder.backIcon;
        pauseIcon = builder.pauseIcon;
        playIcon = builder.playIcon;
        fitScreenIcon = builder.fitScreenIcon;
        stretchIcon = builder.stretchIcon;

        unlockIcon = builder.unlockIcon;
        lockIcon = builder.lockIcon;
        nextIcon = builder.nextIcon;
        previousIcon = builder.previousIcon;
        this.surfaceView = builder.surfaceView;

        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // The system setting runs 0 to 255 while the window field is a 0 to 1 fraction, so 128
            // becomes about 0.502; brightness gestures later start from this window value. If the
            // setting is absent the stack trace is printed and the window is left unchanged.
            layoutParams.screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
            activity.getWindow().setAttributes(layoutParams);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        setAnchorView(builder.anchorView);

        show();
    }

    /**
     * Euclidean distance in pixels turned into dp by dividing by screen density; with density 2, a
     * 30 by 40 px move is 50 px and so 25 dp.
     */
    private float distanceDp(Context context, float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dpFromPx(context, (float) Math.sqrt(dx * dx + dy * dy));
    }

    private static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour on, e.g. 3,725,000 gives 1:02:05; the
     * shared builder is cleared first so old text does not carry over.
     */
    String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Joins position and duration as "a / b", each passed to Utils.FileSizeFormatter as the
     * decimal string of its millisecond value.
     */
    private String formatPosition(int position, int duration) {
        return com.jalvinor.videoplayer.Utils.FileSizeFormatter.format(String.valueOf(position)) + " / " + com.jalvinor.videoplayer.Utils.FileSizeFormatter.format(String.valueOf(duration));
    }

    private void adjustBrightness(float deltaY) {
        // Dividing by 15 gives a small step per move; as with volume, each move is measured from
        // the brightness at the start of the gesture, which stays stored until ACTION_UP.
        float brightnessDelta = deltaY / 15;

        // First move of a swipe: the starting level comes from the window, raised to 0.01 when it
        // is 0.01 or less.
        if (brightness == -1) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.01f) {
                brightness = 0.01f;
            }
        }
        centerLayout.setVisibility(View.VISIBLE);
        // Mode 2 lets later moves of the same touch pass the vertical-swipe check in onTouchEvent.
        this.gestureMode = 2;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Example: starting at 0.50, a 600 px upward swipe on a 2000 px tall screen gives deltaY
        // 0.3 and a step of 0.02, so about 0.52, roughly 52% on the label. The result is held
        // between 0.01 and 1.
        layoutParams.screenBrightness = brightness + brightnessDelta;
        if (layoutParams.screenBrightness >= 1) {
            layoutParams.screenBrightness = 1;
        } else if (layoutParams.screenBrightness <= 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(layoutParams);
        float v = activity.getWindow().getAttributes().screenBrightness * 100;

        volumeBrightnessProgress.setProgress((int) v);
        int brightnessPercentage = (int) v;
        volumeBrightnessText.setText(MessageFormat.format("{0}%", brightnessPercentage));
    }

    private void adjustVolume(float deltaY) {
        centerLayout.setVisibility(View.VISIBLE);

        // Mode 1 lets later moves of the same touch stay in the vertical-swipe branch.
        this.gestureMode = 1;
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }
        // Only the product is cast, before adding the start level: with maxVolume 15, deltaY 0.3
        // gives 9.9, cut to 9, so from 5 the level becomes 14, which is 93%; results are clamped
        // to 0..maxVolume.
        int v = (int) (maxVolume * deltaY * 2.2) + volume;
        if (v > maxVolume) {
            v = maxVolume;
        }
        if (v < 0) {
            v = 0;
        }
        // Flags 0 sets the stream volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        // maxVolume is only set when volumeControl is on; with it off, this gesture is not taken.
        int volumePercentage = v * 100 / maxVolume;
        volumeBrightnessProgress.setProgress(volumePercentage);

        volumeBrightnessText.setText(MessageFormat.format("{0}%", volumePercentage));
    }


    private SurfaceView surfaceView;

    /**
     * Locking makes the playback controls INVISIBLE, so they keep their layout space, while the
     * rotation button is GONE; the lock button and top bar are not touched, so the lock can still
     * be undone.
     */
    private void updateLockState(boolean locked) {
        if (locked) {
            bottomBar.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            lockButton.setImageResource(lockIcon);
            pauseButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            repeatButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
            durationView.setVisibility(View.INVISIBLE);
            rotationButton.setVisibility(View.GONE);

        } else {
            bottomBar.setBackgroundColor(getResources().getColor(R.color.colorCyprus));
            lockButton.setImageResource(unlockIcon);
            pauseButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            repeatButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);
            rotationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles by asking the player for its current state, then refreshes the pause icon from that
     * state again; does nothing without a player.
     */
    final void playPause() {
        if (mediaPlayer == null)
            return;

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseIcon();
    }

    final void toggleOrientation() {
        if (mediaPlayer != null) {
            mediaPlayer.toggleOrientation();
        }
    }

    boolean showing;
    /**
     * Milliseconds the bars stay visible after show() before the hide message fires.
     */
    private static int sDefaultTimeout = 6000;

    //Handle hide controller animation here
    private void hideControls() {
        // Without an anchor there is nothing to slide away.
        if (anchorView == null) {
            return;
        }
        // The top bar slides up by its own height and, chained after it, the bottom bar slides
        // down by its height, 300 ms each; ControlsHiddenListener is attached to the second slide.
        ViewAnimator.AnimationBuilder animationBuilder = ViewAnimator.wrap(topBar).animate();
        animationBuilder.setTranslationY(-topBar.getHeight());
        animationBuilder.setDuration(300);

        ViewAnimator.AnimationBuilder animationBuilder1 = animationBuilder.chainTo(bottomBar);
        animationBuilder1.setTranslationY(bottomBar.getHeight());
        animationBuilder1.setDuration(300);
        animationBuilder1.setEndListener(new ControlsHiddenListener(this));
    }

    private void bindViews() {
        //top part of player
        topBar = controllerView.findViewById(R.id.Relativelayout_top);
        backButton = controllerView.findViewById(R.id.img_back);
        backButton.setImageResource(backIcon);
        if (backButton != null) {
            backButton.requestFocus();
            backButton.setOnClickListener(backClickListener);
        }
        titleView = controllerView.findViewById(R.id.txt_top_title);

        //center part of player
        centerLayout = controllerView.findViewById(R.id.Relativelayout_center);
        // The volume/brightness panel starts hidden; the vertical gestures show it and finger up
        // hides it again.
        centerLayout.setVisibility(View.GONE);
        volumeBrightnessText = controllerView.findViewById(R.id.txtviewvolume_brightness);
        volumeBrightnessProgress = controllerView.findViewById(R.id.progress_volume_brightness);
        volumeBrightnessIcon = controllerView.findViewById(R.id.imgVolume_brightness);
        infoText = controllerView.findViewById(R.id.txtview_info);
        rotationButton = controllerView.findViewById(R.id.imgBtn_rotation);
        repeatButton = controllerView.findViewById(R.id.ivRepeat);
        repeatButton.setOnClickListener(new RepeatClickListener(this));

        //bottom part of player
        bottomBar = controllerView.findViewById(R.id.Relativelayout_bottom);
        pauseButton = controllerView.findViewById(R.id.ImgBtn_pause);
        lockButton = controllerView.findViewById(R.id.img_lock);
        nextButton = controllerView.findViewById(R.id.ImgBtn_next);
        previousButton = controllerView.findViewById(R.id.imgBtn_previous);
        fullscreenButton = controllerView.findViewById(R.id.ImgBtn_fullscreen);
        seekBar = controllerView.findViewById(R.id.seekbar);

        viewConfiguration = ViewConfiguration.get(activity);
        // Touch slop is read once here and reused as the pinch threshold in onTouchEvent.
        touchSlop = viewConfiguration.getScaledTouchSlop();

        if (rotationButton != null) {
            rotationButton.setOnClickListener(rotationClickListener);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseClickListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(previousClickListener);
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(lockClickListener);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // A range of 0..1000 gives tenths of a percent; updateProgress and the buffer level
            // both scale to it.
            seekBar.setMax(1000);
        }

        durationView = controllerView.findViewById(R.id.txt_time);
        currentTimeView = controllerView.findViewById(R.id.currenttime);
        // The Formatter appends into formatBuilder, which formatTime clears before each call, so
        // the two must stay paired.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }


    /**
     * Inflated without a parent, so layout params come from addView in setAnchorView; bindViews
     * needs controllerView set first.
     */
    private View inflateControls() {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflater.inflate(R.layout.media_controller, null);
        bindViews();

        return controllerView;
    }

    /**
     * Seeks 800 ms back from the current position, shows the new position as a brief info text and
     * leaves seekPending set so finger up resumes playback.
     */
    private void rewind() {
        if (mediaPlayer == null)
            return;

        seekPending = true;
        int target = (int) (mediaPlayer.getCurrentPosition() - 800L);
        mediaPlayer.seekTo(target);
        updateProgress();
        showInfo(formatPosition(target, mediaPlayer.getDuration()));
        if (showing && !seekPending) {
            show();
        }
    }

    /**
     * Same as rewind but 800 ms forward, reached through skip() from the horizontal swipe.
     */
    private void fastForward() {
        if (mediaPlayer == null)
            return;

        seekPending = true;
        int target = (int) (mediaPlayer.getCurrentPosition() + 800L);
        mediaPlayer.seekTo(target);
        updateProgress();
        showInfo(formatPosition(target, mediaPlayer.getDuration()));
        if (showing && !seekPending) {
            show();
        }
    }

    /**
     * With volumeControl off, audioManager stays null and maxVolume 0; the volume gesture also
     * checks volumeControl, so neither is used then.
     */
    private void initAudio() {
        if (volumeControl) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * While true, updateProgress returns 0 without touching the views and the progress loop stops
     * rescheduling.
     */
    boolean seeking;

    //Update the time line and progress
    final int updateProgress() {
        // Returns 0 with no player or while seeking, leaving the seek bar and labels untouched.
        if (mediaPlayer == null || seeking) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (seekBar != null) {
            if (duration > 0) {
                // The long multiply avoids int overflow: at 3,000,000 ms (50 minutes), position
                // times 1000 is 3e9, above the int limit; 1,500,000 of 3,000,000 gives 500. A
                // duration of zero or less skips this step, avoiding division by zero.
                seekBar.setProgress((int) (1000L * position / duration));
            }
            // Buffer percentage 0..100 is multiplied by 10 to match the 0..1000 bar range.
            seekBar.setSecondaryProgress(mediaPlayer.getBufferPercentage() * 10);
        }

        if (durationView != null) {
            durationView.setText(formatTime(duration));

        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
            // After playback completes the current-time label shows the full duration, so both
            // labels match at the end.
            if (mediaPlayer.isComplete()) {
                currentTimeView.setText(formatTime(duration));
            }

        }

        titleView.setText(videoTitle);

        // The position in ms is returned for ControlHandler, which times its next refresh from it.
        return position;
    }

    //used for lock/unlock controller
    final void toggleLock() {
        // Needs the bound views and a player; otherwise the lock state is left unchanged.
        if (controllerView == null || fullscreenButton == null || mediaPlayer == null) {
            return;
        }
        if (!locked) {
            locked = true;
            updateLockState(true);
        } else {
            locked = false;
            updateLockState(false);
        }
    }

    private void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Clearing first keeps a repeated call from stacking a second control layout in this
        // frame; audio setup follows.
        removeAllViews();
        addView(inflateControls(), layoutParams);

        initAudio();
    }

    /**
     * Pixel distance between two pointer indexes; 0 when fewer than two pointers are down.
     */
    public float pointerDistance(MotionEvent ev, int p1, int p2) {
        if (ev.getPointerCount() < 2) return 0f;
        float x = ev.getX(p1) - ev.getX(p2);
        float y = ev.getY(p1) - ev.getY(p2);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void pausePlayer() {

        if (mediaPlayer == null)
            return;

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayPauseIcon();
        }
    }

    /**
     * Each call cancels the pending fade so only the latest text is faded, 500 ms after it was
     * shown; messageHandler is used for nothing else.
     */
    public void showInfo(String text) {
        infoText.setVisibility(View.VISIBLE);
        infoText.setAlpha(1);
        infoText.setText(text);
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.postDelayed(new FadeOutRunnable(this), 500);
    }

    /**
     * Turns off the three swipe gestures for the rest of this touch; ACTION_UP turns them back on.
     */
    public void skip(boolean forward) {
        this.volumeGestureEnabled = false;
        this.brightnessGestureEnabled = false;
        this.seekGestureEnabled = false;
        // autoHide is cleared by the vertical and pinch branches and restored on finger up, so a
        // touch already used for volume, brightness or zoom does not also seek; a locked
        // controller never seeks.
        if (isLocked() || !autoHide)
            return;

        if (forward) {
            fastForward();
        } else {
            rewind();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Can be called while already showing: it then skips attaching and the slide-in, and still
     * refreshes progress, the icon and both timers.
     */
    public void show() {
        if (!showing && anchorView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The controller is added only when the anchor has exactly two children; after adding,
            // the count is three, so later calls do not add it twice.
            if (anchorView.getChildCount() == 2) {
                anchorView.addView(this, layoutParams);
            }
            // The slide-in is hooked to the top bar's pre-draw pass through ViewAnimator.
            ViewAnimator.wrap(topBar).addPreDrawListener(new SlideInAnimator(this));
        }
        updateProgress();
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        // Removing message 1 before sending a new one restarts the 6-second hide timer on every
        // show rather than queuing extra hides.
        Message message = uiHandler.obtainMessage(1);
        uiHandler.removeMessages(1);
        uiHandler.sendMessageDelayed(message, sDefaultTimeout);

        updatePlayPauseIcon();
        // Starts the progress loop; ControlHandler reschedules message 2 itself while showing and
        // playing.
        uiHandler.sendEmptyMessage(2);
    }

    public void toggleControls() {
        if (isShowing()) {
            uiHandler.removeMessages(1);
            // Hiding is delayed 100 ms through the same message 1, replacing any pending timeout.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), 100);
        } else {
            show();
        }
    }

    public void updatePlayPauseIcon() {

        if (controllerView == null || pauseButton == null) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(pauseIcon);
        } else {
            pauseButton.setImageResource(playIcon);
        }
    }

    public boolean getRepeat() {
        return repeat;
    }

    /**
     * Reads each touch as a gesture; rawX and rawY are displacement from the finger-down point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float rawX = 0, rawY = 0, deltaXAbs;

        // On ACTION_DOWN itself lastRaw is still -1 from the previous finger up, so the deltas
        // stay 0.
        if (lastRawX != -1 && lastRawY != -1) {
            rawY = motionEvent.getRawY() - lastRawY;
            rawX = motionEvent.getRawX() - lastRawX;
        }
        // Ratio of vertical to horizontal movement; above 2 means mostly vertical, e.g. 300 px up
        // and 100 px across gives 3. With no horizontal move it is infinite, and with no move at
        // all NaN, which the negated test below also counts as vertical.
        deltaXAbs = Math.abs(rawY / rawX);

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Tap timing and position are recorded here and checked on ACTION_UP.
                lastTapTime = System.currentTimeMillis();
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY();
                this.gestureMode = -1;
                break;
            case MotionEvent.ACTION_UP:
                this.volumeGestureEnabled = true;
                this.brightnessGestureEnabled = true;
                this.autoHide = true;
                this.seekGestureEnabled = true;
                // A tap is under 1000 ms and under 15 dp from where it started; only then are the
                // controls toggled.
                if ((System.currentTimeMillis() - lastTapTime < 1000)
                        && (distanceDp(activity, this.touchDownX, this.touchDownY, motionEvent.getX(), motionEvent.getY()) < 15.0f)) {
                    toggleControls();
                }
                // Sentinels go back to -1 so the next touch measures displacement and start levels
                // afresh.
                lastRawX = -1;
                lastRawY = -1;
                volume = -1;
                brightness = -1;
                centerLayout.setVisibility(View.GONE);
                // After a swipe seek, playback is started when the finger lifts, whether or not it
                // was playing before.
                if (seekPending) {
                    seekPending = false;
                    mediaPlayer.start();
                    updatePlayPauseIcon();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // mostly vertical single-finger swipe: volume on the right half, brightness on the left
                if (!(deltaXAbs <= 2.0f) && motionEvent.getPointerCount() == 1) {
                    // Excludes mode 3, so once a second finger has landed the touch cannot switch
                    // to volume or brightness.
                    if (this.gestureMode == 2 || this.gestureMode == 1 || this.gestureMode == -1) {
                        // The swipe must cover at least 8% of screen height, e.g. 160 px on a 2000
                        // px screen; shorter vertical moves return false.
                        if (Math.abs(rawY / com.jalvinor.videoplayer.Utils.ScreenUtils.getScreenHeight(activity, "pixel")) >= 0.08d) {
                            if (motionEvent.getRawX() > (com.jalvinor.videoplayer.Utils.ScreenUtils.getScreenWidth(activity, "pixel") / 2.0f) && volumeGestureEnabled && volumeControl) {
                                // Picking one side clears the other side's flag, so a touch that
                                // started as volume stays volume if it crosses the middle.
                                this.volumeGestureEnabled = true;
                                this.brightnessGestureEnabled = false;
                                this.autoHide = false;
                                this.seekGestureEnabled = false;
                                volumeBrightnessIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.volume_icon));
                                // The upward move is positive after negation, so swiping up raises
                                // the level.
                                adjustVolume((-rawY) / com.jalvinor.videoplayer.Utils.ScreenUtils.getScreenHeight(activity, "pixel"));
                            }
                            if (motionEvent.getRawX() < (com.jalvinor.videoplayer.Utils.ScreenUtils.getScreenWidth(activity, "pixel") / 2.0f) && brightnessGestureEnabled) {
                                this.volumeGestureEnabled = false;
                                this.brightnessGestureEnabled = true;
                                this.autoHide = false;
                                this.seekGestureEnabled = false;
                                volumeBrightnessIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.brightness_icon));
                                adjustBrightness((-rawY) / com.jalvinor.videoplayer.Utils.ScreenUtils.getScreenHeight(activity, "pixel"));
                            }
                            return true;
                        }
                        return false;
                    }
                }
                // horizontal single-finger swipe: seek
                if (!(Math.abs(rawX) <= 60.0f) && motionEvent.getPointerCount() == 1) {
                    // skip() clears seekGestureEnabled, so the last test keeps later moves of the
                    // same swipe entering here; as the delta is total displacement, each such move
                    // seeks another 800 ms.
                    if (this.gestureMode == -1 || this.gestureMode == 0 || !this.seekGestureEnabled) {
                        boolean fastForward = false;
                        if (rawX > 0.0f) {
                            fastForward = true;
                        }
                        // Direction comes from the sign of the total horizontal displacement:
                        // right is forward.
                        skip(fastForward);
                        return true;
                    }
                }
                // two-finger pinch: zoom
                if (motionEvent.getPointerCount() != 2) {
                    return true;
                }
                // A locked controller ignores pinches and reports the event unhandled.
                if (isLocked()) {
                    return false;
                }
                volumeGestureEnabled = false;
                this.brightnessGestureEnabled = false;
                this.autoHide = false;
                this.seekGestureEnabled = true;
                float currentDistance = pointerDistance(motionEvent, 0, 1);
                // Zoom steps only when spacing changes by more than touchSlop from the last step;
                // smaller changes keep the old baseline so they add up. With slop 16 and baseline
                // 300, 320 zooms in and becomes the baseline, then 310 does nothing.
                if (currentDistance - pinchDistance <= touchSlop) {
                    if (!(currentDistance - pinchDistance < ((float) (-touchSlop)))) {
                        return true;
                    }
                    mediaPlayer.applyZoom("z_out");
                } else {
                    mediaPlayer.applyZoom("z_in");
                }
                pinchDistance = currentDistance;
                break;
            }
            // A second finger switches the touch to mode 3 and sets the baseline spacing of the
            // first two pointers for the pinch.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.gestureMode = 3;
                secondPointerX = motionEvent.getX(1);
                secondPointerY = motionEvent.getY(1);
                pinchDistance = pointerDistance(motionEvent, 0, 1);
                break;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Replaces the player and refreshes the pause icon from its state; a null player leaves the
     * icon as is.
     */
    public void setMediaPlayerControlListener(PlayerControl player) {
        this.mediaPlayer = player;
        this.updatePlayPauseIcon();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Holds the controller weakly so delayed messages do not keep a discarded view alive; messages
     * are dropped once it is gone or it has no player.
     */
    private static class ControlHandler extends Handler {
        private final WeakReference<VideoControllerView> playerRef;

        ControlHandler(VideoControllerView playerRef) {
            this.playerRef = new WeakReference<>(playerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView player = playerRef.get();

            if (player == null || player.mediaPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case 1:
                    player.hideControls();
                    break;
                case 2:
                    pos = player.updateProgress();
                    // Reschedules only while not seeking, showing and playing, timed to the next
                    // whole second of playback: at 12,300 ms the delay is 700 ms.
                    if (!player.seeking && player.showing && player.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }
    //Player control interface

    public interface PlayerControl {
        /**
         * Methods the controller calls on the player; applyZoom receives "z_in" or "z_out" from
         * the pinch gesture, and isComplete decides the final current-time label.
         */
        void start();

        void pause();

        void applyZoom(String type);
        void toggleOrientation();

        void close();

        void setScreenMode(String mode);

        boolean isComplete();


        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

    }

    /**
     * Collects options with gestures, volume control and auto-hide on and an empty title by
     * default; the icon ids have no setter here and keep their defaults.
     */
    public static class Builder {


        private Activity activity;
        private PlayerControl mediaPlayer;

        private boolean gestureEnabled = true;
        private boolean volumeControl = true;
        private boolean autoHide = true;

        private ViewGroup anchorView;
        private SurfaceView surfaceView;

        private int backIcon = R.drawable.back_icon;
        private int unlockIcon = R.drawable.lock_open_icon;

        private int nextIcon = R.drawable.ic_nextbtn;

        private int pauseIcon = R.drawable.ic_pause;
        private int playIcon = R.drawable.playicon;

        private int previousIcon = R.drawable.ic_previousbtn;
        private int stretchIcon = R.drawable.ic_video_strach;
        private int fitScreenIcon = R.drawable.ic_video_fit_screen;
        private int lockIcon = R.drawable.lock_icon;


        private String videoTitle = "";

        /**
         * The activity must be an Activity_VideoPlayer, since the controller constructor casts it.
         */
        public Builder(Activity activity, PlayerControl mediaPlayer) {
            this.activity = activity;
            this.mediaPlayer = mediaPlayer;
        }

        public Builder surfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder videoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public Builder gestureEnabled(boolean gestureEnabled) {
            this.gestureEnabled = gestureEnabled;
            return this;
        }


        /**
         * Building inflates, attaches and shows the controller at once, so options must be set
         * before this call; anchorView is where show() adds the view.
         */
        public VideoControllerView build(ViewGroup anchorView) {
            this.anchorView = anchorView;
            return new VideoControllerView(this);
        }


        public Builder volumeControl(boolean volumeControl) {
            this.volumeControl = volumeControl;
            return this;
        }

        public Builder autoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }


    }

}
