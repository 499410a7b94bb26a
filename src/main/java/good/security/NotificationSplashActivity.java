/*
 * Stands in front of an Intent carried in the launch extras: it either starts that Intent at once
 * or first shows a full-screen ad in splash_container and starts it afterwards. onCreate decides
 * using a config flag and the time since the last recorded display. showNotificationSplashAd arms
 * a delayed 257 message and starts the ad request. The load and interaction listeners share
 * adLoaded, adClicked and leaveOnResume with the lifecycle callbacks. Every exit (skip, ad
 * timeout, the 257 fallback, or a resume after an ad click) ends in launchNextScreen.
 */
package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import clean.AdData;
import clean.AdError;
import clean.InterstitialLoadListener;
import clean.AdSize;
import clean.ConfigReader;
import clean.MainMessenger;
import clean.PrefUtils;
import clean.SplashEventListener;
import clean.StatsReporter;

import com.cleanapp.av.R;

/**
 * 推送启动页
 */
public class NotificationSplashActivity extends BaseActivity2 implements MainMessenger.MessageListener {

    // switch for verbose logging
    private boolean debugEnabled = false;
    private FrameLayout splashContainer;
    private org.lorvaria.mediation.openapi.HulkInterstitialAd splashAd;
    private MainMessenger handler = new MainMessenger(this);
    /**
     * Request timeout in seconds, used when the config has no value; it is scaled to milliseconds
     * before use.
     */
    private int splashTimeout = 2;
    private String defaultAdId = "YOUR_SPLASH_AD_ID";
    private Intent notificationIntent = null;
    /**
     * Set once an ad has loaded or reported a timeout, which tells the 257 fallback not to
     * navigate.
     */
    private boolean adLoaded = false;
    /**
     * Minimum gap between ad displays, held in milliseconds once onCreate converts the configured
     * minutes.
     */
    private long displayTimeSpan = 0;
    /**
     * Set in onStop after an ad click, so that coming back to this screen forwards the user.
     */
    public boolean leaveOnResume = false;
    public boolean adClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_check_ads);
        // The config value is in minutes, so 30 becomes 30 × 60 × 1000 = 1,800,000 ms; with the
        // default of 0, the gap check below passes whenever any time has passed since the stored
        // display.
        displayTimeSpan = ConfigReader.getLong(getApplication(),
                "splash_ads_config.prop", "notification_splash_ad_display_time_span", displayTimeSpan) * 60 * 1000;

        // 1 allows the ad; any other value forwards straight to the wrapped Intent.
        int showAd = ConfigReader.getInt(getApplication(),
                "splash_ads_config.prop", "show_notification_splash_ad", 1);
        StatsReporter.reportPageView("Splash Page Guide", "SplashPage", "Notification");
        adClicked = false;
        if (getIntent() != null) {
            // Without this wrapped Intent there is nowhere to forward to, so both null branches
            // below just finish.
            notificationIntent = getIntent().getParcelableExtra("notification_intent_key");
            if (debugEnabled) {
                Log.d("NotiSplashActivity",": getIntent");
            }
            if (notificationIntent != null) {
                if (debugEnabled) {
                    Log.d("NotiSplashActivity",": startActivity" + displayTimeSpan);
                }
                // Example: span 1,800,000 ms and a display stored at T; a launch at T + 1,000,000
                // forwards at once, while one at T + 2,000,000 shows the ad.
                if (showAd == 1  && System.currentTimeMillis() - getLastDisplayTime() > displayTimeSpan) {
                    showNotificationSplashAd();
                } else {
                    startActivity(notificationIntent);
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean shouldShowAdOnRestart() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reached on return from whatever an ad click opened; the splash then forwards to the
        // wrapped Intent instead of staying.
        if (leaveOnResume) {
            launchNextScreen();
        } else {
            leaveOnResume = false;
        }
    }

    private void showNotificationSplashAd() {
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);

        // Configured seconds are scaled to milliseconds (the default 2 gives 2000 ms), and the
        // same value bounds both the 257 fallback and the ad request.
        long timeout = ConfigReader.getInt(getApplication(),
                "splash_ads_config.prop", "splash_ad_request_timeout", splashTimeout) * 1000;
        String pid = ConfigReader.getString(getApplication(),
                "splash_ads_config.prop", "splash_ad_id", defaultAdId);
        String adStrategy = ConfigReader.getString(getApplication(),
                "splash_ads_config.prop", "key_splash_ad_category_notify", "pls:YOUR_PLS_UNIT_ID,bds:YOUR_BDS_UNIT_ID");

        // message 257 gives up waiting for the splash ad
        handler.sendEmptyMessageDelayed(257, timeout);
        //请求开屏广告
        requestSplashAd(pid, adStrategy, timeout);
    }

    /**
     * 请求开屏广告
     */
    private void requestSplashAd(String pid, String adStrategy, long timeout) {
        if (debugEnabled) {
            Log.d("NotiSplashActivity", "请求开屏广告 pid = " + pid + "  adStrategy = " + adStrategy);
        }
        org.lorvaria.mediation.openapi.NativeAdConfig adConfig = new org.lorvaria.mediation.openapi.NativeAdConfig.Builder(AdSize.TYPE_FULL_SCREEN).setTimeout(timeout).build();
        splashAd = new org.lorvaria.mediation.openapi.HulkInterstitialAd(getApplicationContext(), pid, adStrategy, adConfig);
        //设置广告加载监听
        splashAd.setLoadListener(new InterstitialLoadListener() {
            @Override
            public void onAdStart(AdData adData) {
                if (adData != null&& debugEnabled) {
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getUnitId = " + adData.getAdUnit());
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getAdPlacementId = " + adData.getAdId());
                    Log.d("NotiSplashActivity", "真正开始请求开屏广告失败 getSourceType = " + adData.getAdSource());
                }
            }

            @Override
            public void onAdLoaded(org.lorvaria.mediation.openapi.HulkInterstitialAd hulkInterstitialAd, boolean toCache) {
                if (debugEnabled) {
                    Log.d("NotiSplashActivity", "请求开屏广告成功");
                }
                // The container is made visible only once an ad is ready to fill it.
                splashContainer.setVisibility(View.VISIBLE);
                hulkInterstitialAd.showAd(splashContainer);
                // This only has effect if it is set before the 257 message fires; a load that
                // arrives later comes after launchNextScreen has already run.
                adLoaded = true;

                //设置广告交互监听
                hulkInterstitialAd.setInteractionListener(new SplashEventListener() {

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdSkip() {
                        if (debugEnabled) {
                            Log.e("NotiSplashActivity", "onAdSkip canJumpImmediately");
                        }
                        // After an ad click the resume path owns navigation, so a skip forwards
                        // only while that path is not armed.
                        if (!leaveOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdTimeout() {
                        // Marks the flow as settled, so a pending 257 message does not start the
                        // Intent a second time.
                        adLoaded = true;
                        if (debugEnabled) {
                            Log.i("NotiSplashActivity", "load splash ad time out");
                        }
                        if (!leaveOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (debugEnabled) {
                            Log.e("NotiSplashActivity", "onAdClicked  canJumpImmediately");
                        }
                        adClicked = true;
                    }
                });
            }

            @Override
            public void onAdError(AdError pAdError, AdData adData) {
                // Failures only log; navigation then falls to the delayed 257 message.
                if (debugEnabled) {
                    Log.d("NotiSplashActivity", "请求开屏广告失败 errorCode = " + pAdError.toString());
                    if (adData != null) {
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getUnitId = " + adData.getAdUnit());
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getAdPlacementId = " + adData.getAdId());
                        Log.d("NotiSplashActivity", "请求开屏广告失败 getSourceType = " + adData.getAdSource());
                    }
                }
            }
        });
        //开始加载广告
        splashAd.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a stop that follows an ad click arms the resume exit.
        if (adClicked) {
            leaveOnResume = true;
        }
    }

    private void launchNextScreen() {
        // Starts the wrapped Intent before finishing; with none, the splash simply closes.
        if (notificationIntent != null) {
            startActivity(notificationIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void handleMessage(Message pMessage) {
        switch (pMessage.what) {
            case 257:
                // If nothing has loaded or timed out by the deadline, the user is forwarded
                // without an ad.
                if (!adLoaded) {
                    launchNextScreen();
                }
                break;
        }
    }

    private long getLastDisplayTime() {
        // Read as 0 when nothing is stored, and compared against System.currentTimeMillis.
        return PrefUtils.getLong(getApplicationContext(), "key_notification_splash_ads_last_display_time", 0);
    }
}
