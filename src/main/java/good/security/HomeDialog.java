package good.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A full-screen dialog showing a cached Pangolin splash ad over the current screen.
 */
public class HomeDialog extends Dialog {
    private final TTSplashAd splashAd;

    public HomeDialog(Activity activity, TTSplashAd splashAd, String from) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.splashAd = splashAd;
        FrameLayout container = new FrameLayout(activity);
        View adView = splashAd != null ? splashAd.getSplashView() : null;
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(container);
    }

    @Override
    public void dismiss() {
        // the cached ad is used once
        if (SplashAdCache.getSplashAd() == splashAd) {
            SplashAdCache.setSplashAd(null);
        }
        super.dismiss();
    }
}
