package clean;

import android.view.View;

/**
 * Visibility of the ad close (dislike) button, set by the "ad_dislike_show" switch of the ad config
 * (1 shows it, the default).
 */
public class VisibilityHelper {

    public static int getDislikeVisibility() {
        int show = ConfigReader.getInt(AppContext.getContext(), "ad_config.prop", "ad_dislike_show", 1);
        return show == 1 ? View.VISIBLE : View.GONE;
    }
}
