package good.security;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import clean.AdError;
import clean.AdData;
import clean.AdSize;
import clean.ConfigReader;
import clean.InterstitialLoadListener;
import clean.SplashEventListener;
import clean.StatsReporter;

import com.cleanapp.av.R;

/**
 * The notification's ad page: shows one full-screen ad from the notification ad placement and
 * closes when it is skipped, times out or fails to load.
 */
public class SecurityAdActivity extends BaseActivity2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private org.lorvaria.mediation.openapi.HulkInterstitialAd ad;
    private boolean adLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_check_ads);
        StatsReporter.reportPageView("Notification Ad Page", "AdPage", getIntent().getStringExtra("key_notification"));
        final FrameLayout container = (FrameLayout) findViewById(R.id.splash_container);
        long timeout = ConfigReader.getInt(getApplication(), "splash_ads_config.prop", "splash_ad_request_timeout", 2) * 1000L;
        String pid = ConfigReader.getString(getApplication(), "splash_ads_config.prop", "splash_ad_id", "YOUR_SPLASH_AD_ID");
        String strategy = ConfigReader.getString(getApplication(), "splash_ads_config.prop",
                "key_splash_ad_category_notify", "pls:YOUR_PLS_UNIT_ID,bds:YOUR_BDS_UNIT_ID");
        org.lorvaria.mediation.openapi.NativeAdConfig config = new org.lorvaria.mediation.openapi.NativeAdConfig.Builder(
                AdSize.TYPE_FULL_SCREEN).setTimeout(timeout).build();
        ad = new org.lorvaria.mediation.openapi.HulkInterstitialAd(getApplicationContext(), pid, strategy, config);
        ad.setLoadListener(new InterstitialLoadListener() {
            @Override
            public void onAdLoaded(org.lorvaria.mediation.openapi.HulkInterstitialAd loaded, boolean isCache) {
                adLoaded = true;
                container.setVisibility(View.VISIBLE);
                loaded.setInteractionListener(new SplashEventListener() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdTimeout() {
                        finish();
                    }
                });
                loaded.showAd(container);
            }

            @Override
            public void onAdError(AdError error, AdData lastSource) {
                finish();
            }
        });
        // Gives up when no ad has come within the request timeout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adLoaded) {
                    finish();
                }
            }
        }, timeout);
        ad.loadAd();
    }

    @Override
    public boolean shouldShowAdOnRestart() {
        return false;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.destroyAd();
        }
        super.onDestroy();
    }
}
