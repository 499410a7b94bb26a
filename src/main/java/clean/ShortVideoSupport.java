package clean;

/**
 * The short-video apps whose videos the short-video clean handles; the feature is on when one of
 * them is installed.
 */
public class ShortVideoSupport {

    /** Douyin, TikTok (two builds), Kuaishou, Huoshan, Xigua. */
    public static final String[] PACKAGES = {"com.ss.android.ugc.aweme", "com.zhiliaoapp.musically",
            "com.ss.android.ugc.trill", "com.smile.gifmaker", "com.ss.android.ugc.live",
            "com.ss.android.article.video"};

    /** Whether a short-video app is installed on this phone. */
    public static boolean isEnabled() {
        for (String pkg : PACKAGES) {
            if (AppLabelUtil.isAppInstalled(AppContext.getApplication(), pkg)) {
                return true;
            }
        }
        return false;
    }
}
