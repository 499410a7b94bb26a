package good.security;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays one video file; {@link ResourceManager} releases the one on screen. A
 * {@link VideoPlayerController} laid over it shows and drives the playback state.
 */
public class VideoPlayerView extends VideoView implements VideoPlayerController.VideoPlayer {

    /** Whether the file could be opened, and when playback stops or ends. */
    public interface PlayerErrorCallback {
        void onOpenFailed();

        void onOpenSuccess();

        void onPlayStateChanged(boolean isCompletion, boolean isStop);
    }

    // Controller states: see VideoPlayerController.setControllerState.
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private VideoPlayerController controller;
    private PlayerErrorCallback errorCallback;
    private String videoPath;
    private int state = STATE_IDLE;

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(STATE_PREPARED);
                if (errorCallback != null) {
                    errorCallback.onOpenSuccess();
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                if (errorCallback != null) {
                    errorCallback.onOpenFailed();
                }
                return true;
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
                if (errorCallback != null) {
                    errorCallback.onPlayStateChanged(true, false);
                }
            }
        });
    }

    /**
     * Lays the controller over this view (in the same parent) and lets it drive playback.
     */
    public void setMediaController(VideoPlayerController controller) {
        this.controller = controller;
        controller.setVideoPlayer(this);
        if (controller.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controller, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        controller.setControllerState(state);
    }

    public void setOpenFailErrorCallback(PlayerErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        super.setVideoPath(path);
        setState(STATE_PREPARING);
    }

    /** Pauses if playing; the position is kept. */
    public void pausePlayback() {
        if (isPlaying()) {
            pause();
        }
    }

    @Override
    public void start() {
        super.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void pause() {
        super.pause();
        setState(STATE_PAUSED);
        if (errorCallback != null) {
            errorCallback.onPlayStateChanged(false, true);
        }
    }

    @Override
    public boolean isError() {
        return state == STATE_ERROR;
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE || state == STATE_PREPARING || state == STATE_PREPARED;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    /** Full screen here means playing: the control bar hides while the video runs. */
    @Override
    public void setFullScreen(boolean isFull, boolean needChangeDirection) {
        if (controller != null) {
            controller.setBottomVisible(!isFull);
        }
    }

    /** Reopens the same file from the start. */
    @Override
    public void reset() {
        stopPlayback();
        if (videoPath != null) {
            setVideoPath(videoPath);
        }
    }

    /** Stops playback and frees the media player. */
    public void releasePlayer() {
        if (controller != null) {
            controller.stopProgressUpdates();
        }
        stopPlayback();
        state = STATE_IDLE;
    }

    public void release() {
        stopPlayback();
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.setControllerState(newState);
        }
    }
}
