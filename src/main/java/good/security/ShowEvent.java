package good.security;

import android.view.animation.Animation;

/**
 * Posted when the result content starts its entry animation, so the page can cancel it.
 */
public class ShowEvent {

    private final Animation animation;

    public ShowEvent(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }
}
