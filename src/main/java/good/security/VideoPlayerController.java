/*
 * Draws the controls over a video or audio-only preview: a thumbnail, a centre start button, a
 * loading view, and a bottom bar with a play or pause icon, position and duration text, and a seek
 * bar driven on a 0 to 100 scale. It drives playback only through the VideoPlayer set by
 * setVideoPlayer. That player must be set before any tap, seek-bar release, progress update or
 * state 5, since those call it without a null check. setControllerState maps numeric player states
 * to which views show and whether progress polling runs. The polling loop reads position and
 * buffering from the player every 500 ms.
 */
package good.security;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import clean.TimeUtil;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;

import java.io.File;

/**
 * 视频播放控件
 */
public class VideoPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private Context context;
    private ImageView thumbnail;
    private ImageView restartOrPauseButton;
    private LinearLayout loadingView;
    private View bottomBar;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView centerStartButton;
    private FrameLayout mediaPauseView;
    /**
     * Created without a Looper argument, so it posts to the thread that built the view, and
     * progress updates run there.
     */
    private Handler handler = new Handler();

    /**
     * Named listener but is the player itself; nothing null-checks it before use.
     */
    private VideoPlayer listener;

    private ObjectAnimator bottomAnimator;

    /**
     * Chooses the layout inflated by initViews, so it must be assigned before initViews runs; the
     * one-argument constructor leaves it false.
     */
    private boolean compressMode = false;

    /**
     * 是否是仅播放声音
     */
    private boolean audioOnly;

    public VideoPlayerController(Context context, boolean compressMode) {
        super(context);
        this.compressMode = compressMode;
        this.context = context;
        initViews();
    }

    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Both layouts must provide every id looked up below, since the views are used later without
     * null checks.
     */
    private void initViews() {
        if (!compressMode) {
            inflate(context, R.layout.preview_video_palyer_controller, this);
        } else {
            inflate(context, R.layout.compress_video_palyer_controller, this);
        }

        thumbnail = (ImageView) findViewById(R.id.image);
        bottomBar = findViewById(R.id.bottom);
        // The bottom bar is a click target too; a tap on it only toggles full screen, because it
        // is not one of the three playback buttons.
        bottomBar.setOnClickListener(this);

        positionText = (TextView) findViewById(R.id.position);
        durationText = (TextView) findViewById(R.id.duration);
        seekBar = (SeekBar) findViewById(R.id.seek);
        restartOrPauseButton = (ImageView) findViewById(R.id.restart_or_pause);
        loadingView = (LinearLayout) findViewById(R.id.loading);
        centerStartButton = (ImageView) findViewById(R.id.center_start);
        mediaPauseView = (FrameLayout) findViewById(R.id.media_pause);

        centerStartButton.setOnClickListener(this);
        restartOrPauseButton.setOnClickListener(this);
        mediaPauseView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Lets the owner show the duration before progress polling has filled it in.
     */
    public void setDurationText(int duration) {
        if (durationText != null) {
            durationText.setText(TimeUtil.formatTime(duration));
        }
    }

    public void hideThumbnail(){
        if (thumbnail != null){
            thumbnail.setVisibility(GONE);
        }
    }

    /**
     * Call this before loadThumbnail or setControllerState, since both read the flag to keep the
     * centre start button hidden for audio.
     */
    public void setAudio(boolean isAudio) {
        audioOnly = isAudio;
    }

    /**
     * Shows the thumbnail from a local file path; the returned controller allows chaining.
     */
    public VideoPlayerController loadThumbnail(String path, String size) {
        thumbnail.setVisibility(View.VISIBLE);
        if (!audioOnly){
            centerStartButton.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(Uri.fromFile(new File(path)))
                .into(thumbnail);
        return this;
    }

    public void setBottomVisible(boolean visible) {
        if (visible) {
            // The fade runs only when the bar was not already visible, so repeated show calls do
            // not restart it; it rises to 0.7 alpha over 200 ms, never reaching full opacity.
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
                bottomAnimator = ObjectAnimator.ofFloat(bottomBar, "alpha", 0, 0.7f);
                bottomAnimator.setDuration(200);
                bottomAnimator.start();
            }
        } else {
            // Hiding is immediate, without a fade, and INVISIBLE keeps the bar's layout space.
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    public void cancelBottomAnimation() {
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            // Cancelling stops the fade wherever it is, leaving the bar at a partial alpha.
            bottomAnimator.cancel();
        }
    }
    public void setVideoPlayer(VideoPlayer listener) {
        this.listener = listener;
    }

    /**
     * 根据不同播放状态更新控制面板的ui
     */
    public void setControllerState(int playerState) {
        // Every state starts with the pause overlay non-clickable. Only state 3 turns clicks back
        // on directly. State 4 does so through setOnClickListener, which makes a view clickable.
        mediaPauseView.setClickable(false);
        // States -1, 0 and 5 stop progress polling, state 2 starts it, and the other states leave
        // it as it is.
        switch (playerState) {
            case -1:
                thumbnail.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                stopProgressUpdates();
                break;
            case 0:
                thumbnail.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                if (!audioOnly){
                    centerStartButton.setVisibility(View.VISIBLE);
                }
                stopProgressUpdates();
                break;
            case 1:
                thumbnail.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                restartOrPauseButton.setImageResource(R.drawable.video_play_start);
                break;
            case 2:
                thumbnail.setVisibility(View.VISIBLE);
                if (!audioOnly){
                    centerStartButton.setVisibility(View.VISIBLE);
                }
                restartOrPauseButton.setImageResource(R.drawable.video_play_start);
                loadingView.setVisibility(View.GONE);
                startProgressUpdates();
                break;
            case 3:
                // Only here does the pause overlay accept taps, paired with the pause icon.
                mediaPauseView.setClickable(true);
                centerStartButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                restartOrPauseButton.setImageResource(R.drawable.video_play_pause);
                break;
            case 4:
                mediaPauseView.setOnClickListener(this);
                thumbnail.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (!audioOnly){
                    centerStartButton.setVisibility(View.VISIBLE);
                }
                restartOrPauseButton.setImageResource(R.drawable.video_play_start);
                break;
            case 5:
                thumbnail.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                restartOrPauseButton.setImageResource(R.drawable.video_play_start);
                if (!audioOnly){
                    centerStartButton.setVisibility(View.VISIBLE);
                }
                // Pins the display to the end: the position text becomes the full duration and the
                // bar goes to 100. Polling then stops, so it cannot overwrite them.
                positionText.setText(TimeUtil.formatTime(listener.getDuration()));
                seekBar.setProgress(100);
                stopProgressUpdates();
                break;
            case 6:
                thumbnail.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                restartOrPauseButton.setImageResource(R.drawable.video_play_pause);
                break;
            case 7:
                thumbnail.setVisibility(View.GONE);
                centerStartButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                restartOrPauseButton.setImageResource(R.drawable.video_play_start);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the start icon and false the pause icon, the same pairing that setControllerState
     * uses.
     */
    public void setVideoPlayBtnImg(boolean playState) {
        if (playState) {
            restartOrPauseButton.setImageResource(R.drawable.video_play_start);
        } else {
            restartOrPauseButton.setImageResource(R.drawable.video_play_pause);
        }
    }

    public void setVideoPlaySeekBarProgress(int durationProgress) {
        seekBar.setProgress(durationProgress);
    }

    public void setVideoPlayTimePosition(int mediaTime) {
        positionText.setText(TimeUtil.formatTime(mediaTime));
    }

    private void updateProgress() {
        int currentPosition = listener.getCurrentPosition();
        int durationTime = listener.getDuration();
        // A zero duration returns before the division below and leaves the bar and texts
        // unchanged.
        if (durationTime == 0) {
            return;
        }
        int bufferPercentage = listener.getBufferPercentage();
        // The buffer percentage goes straight into the secondary progress on the same 0 to 100
        // scale.
        seekBar.setSecondaryProgress(bufferPercentage);
        // Float arithmetic avoids int overflow of 100 times the position; position 45000 of 180000
        // gives 25.
        int progress = (int) ((100f * currentPosition) / durationTime);
        seekBar.setProgress(progress);
        positionText.setText(TimeUtil.formatTime(currentPosition));
        durationText.setText(TimeUtil.formatTime(durationTime));
    }

    public void startProgressUpdates() {
        // Schedules one run after 500 ms, and progressUpdater schedules the next one after each
        // update. Calling this twice therefore keeps two chains running until stopProgressUpdates
        // removes them all.
        handler.postDelayed(progressUpdater, 500);
    }

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Rescheduling after the update keeps polling going until removeCallbacks in
            // stopProgressUpdates.
            startProgressUpdates();
        }
    };

    @Override
    public void onClick(View view) {
        // Every tap, including one on the bottom bar, first flips full screen based on whether the
        // player is playing at that moment, before playback changes. Playing leaves full screen;
        // anything else enters it and allows a change of direction.
        if (listener.isPlaying()) {
            listener.setFullScreen(false, false);
        } else {
            listener.setFullScreen(true, true);
        }
        // Only the three playback views change playback, in priority order: pause when playing,
        // start when idle, resume when paused, and reset then start after an error or completion.
        if (view == restartOrPauseButton || view == centerStartButton || view == mediaPauseView) {
            if (listener.isPlaying()) {
                listener.pause();
            } else if (listener.isIdle()) {
                listener.start();
            } else if (listener.isPaused()) {
                listener.resume();
            } else if (listener.isError()) {
                listener.reset();
                listener.start();
            } else if (listener.isCompleted()) {
                listener.reset();
                listener.start();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking resumes a paused or buffering player first, so releasing the bar always ends in
        // playback.
        if (listener.isPaused() || listener.isBuffering()) {
            listener.resume();
        }
        int progress = seekBar.getProgress();
        int duration = listener.getDuration();
        // The bar position is turned back into time: progress 30 of a 200000 duration seeks to
        // 60000.
        int progressDuration = (int) (duration * progress / 100f);
        listener.seekTo(progressDuration);
    }

    /**
     * The playback side this controller drives; its position and duration values are the ones
     * formatted by TimeUtil and scaled to the 0 to 100 bar.
     */
    public interface VideoPlayer {
        void start();

        void resume();

        void pause();

        boolean isPlaying();

        boolean isError();

        int getBufferPercentage();

        int getDuration();

        int getCurrentPosition();

        boolean isIdle();

        boolean isCompleted();

        boolean isPaused();

        boolean isBuffering();

        void setFullScreen(boolean isFull, boolean needChangeDirection);

        void reset();

        void seekTo(int playTime);
    }
}
