package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays one video file; {@link ResourceManager} releases the one on screen.
 */
public class VideoPlayerView extends VideoView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        stopPlayback();
    }
}
