/*
 * A launch screen that shows a full-screen ad before moving on to HomeActivity, or moves on at
 * once when the display gap, permissions or config rule the ad out. onCreate reads config, arms a
 * delayed 257 fallback and requests the main ad. When enabled, it also requests a substitute ad
 * after a delay. Whichever ad loads first sets adShown, releases the other loader and takes the
 * screen. Ad skip, ad timeout, the fallback and a resume after an ad click all lead to
 * launchNextScreen, and onDestroy tears down both ads and the pending handler work.
 */
package good.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import clean.ActivityTracker;
import clean.AdData;
import clean.AdError;
import clean.InterstitialLoadListener;
import clean.AdSize;
import clean.CleanStats2;
import clean.ConfigReader;
import clean.MainMessenger;
import clean.PrefUtils;
import clean.SplashEventListener;
import clean.StatsReporter;
import clean.ToastHelper;

import com.k.permission.PermissionUtils;
import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity2
        implements View.OnClickListener, MainMessenger.MessageListener, WindowFocusHelper.FocusCallback {

    private FrameLayout splashContainer;
    private org.lorvaria.mediation.openapi.HulkInterstitialAd splashAd;
    private MainMessenger handler = new MainMessenger(this);
    /**
     * Shared by both ad listeners and the 257 fallback: the first ad to load sets it, after which
     * later loads and the fallback do nothing.
     */
    private boolean adShown = false;
    private String splashAdId;
    /**
     * Holds seconds until loadSplashConfig runs and milliseconds afterwards; it times both the 257
     * fallback and the substitute request.
     */
    private int splashTimeout = 5;
    private long displayTimeSpan = 0;
    public static boolean appStarted = false;
    /**
     * Armed in onStop after an ad click, so the next onResume forwards the user.
     */
    public boolean skipOnResume = false;
    public boolean adClicked = false;
    private int requestCount = 0;
    private ViewGroup subSplashContainer;
    private org.lorvaria.mediation.openapi.HulkInterstitialAd subSplashAd;
    private ImageView privacyCheckBox;
    private ImageView userAgreeCheckBox;

    @Override
    protected boolean isSwipeToBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the early exit below, so the icon download starts on every launch.
        loadTestIcon();

        skipOnResume = false;
        adClicked = false;
        // Static, and nothing here resets it, so it stays true for the process once any splash
        // instance has been created.
        appStarted = true;
        CleanStats2.initialize(getApplicationContext());
        StatsReporter.reportEvent("OpenApp", "3020001", "pv_show", "LoadingScreen", "", "", "", "","","");

        // Must come before loadSplashAd, because it turns splashTimeout into milliseconds (default
        // 5 becomes 5000); without it, the 257 fallback would fire after 5 ms.
        loadSplashConfig();
        WindowFocusHelper.register(this);
        // Example: span 60000 and a display stored at T; a launch at T + 30000 forwards at once
        // without even setting the splash layout, while one at T + 90000 continues.
        if (System.currentTimeMillis() - getLastDisplayTime() < displayTimeSpan) {
            launchNextScreen();
            return;
        }
        StatsReporter.reportPageView("Splash Page Guide", "SplashPage", "AppIcon");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_splash_ads);

        // Without the permissions HomeActivity lists, no ad is requested and the user goes
        // straight on.
        if (PermissionUtils.hasPermissions(this, HomeActivity.REQUIRED_PERMISSIONS)) {
            // Defaults to 0, so the ad stays off until the config sets it to 1.
            int isShowMixAd = ConfigReader.getInt(getApplication(),
                    "juhe_ads_config.prop", "show_splash_ad", 0);
            if (isShowMixAd != 1) {
                launchNextScreen();
            } else {
                loadSplashAd();

                int subSplashAdEnabled = ConfigReader.getInt(getApplication(),
                        "juhe_ads_config.prop", "substitute_show_splash_e", 0);

                if (subSplashAdEnabled == 1) {
                    int subSplashAdDelay = ConfigReader.getInt(getApplication(),
                            "juhe_ads_config.prop", "substitute_delay_request_m_s", 1000);

                    // Defaults to 1000 ms; a value of 0 or less requests the substitute
                    // immediately alongside the main ad.
                    if (subSplashAdDelay > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //广告还没有显示，并且App已经从后台返回前台
                                if (!adShown && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    loadSubstituteSplashAd();
                                }
                            }
                        }, subSplashAdDelay);
                    } else {
                        loadSubstituteSplashAd();
                    }
                }
            }
        } else {
            launchNextScreen();
        }
    }

    @Override
    protected boolean isSlideTransitionEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only after an ad click followed by onStop, so the first resume after creation never
        // forwards here.
        if (skipOnResume) {
            launchNextScreen();
        } else {
            skipOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Checkbox images keep their checked state in the view's selected flag, which the start
        // button reads.
        switch (v.getId()) {
            case R.id.iv_privacy:
                if (privacyCheckBox.isSelected()) {
                    privacyCheckBox.setSelected(false);
                } else {
                    privacyCheckBox.setSelected(true);
                }
                break;
            case R.id.iv_useragree:
                if (userAgreeCheckBox.isSelected()) {
                    userAgreeCheckBox.setSelected(false);
                } else {
                    userAgreeCheckBox.setSelected(true);
                }
                break;
            case R.id.tv_privacy:
                String privacyurl = "http://www.policy-host.example/policy/app/privacy.html";
                openWebPage(privacyurl);
                break;
            case R.id.tv_useragree:
                String useragreeurl = "http://www.policy-host.example/policy/app/user_privacy.html";
                openWebPage(useragreeurl);
                break;
            case R.id.splash_start_btn:
                // Privacy is checked first, so with both boxes clear only the privacy toast
                // appears; each failure returns at once.
                if (!privacyCheckBox.isSelected()) {
                    new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(R.string.please_privacy);
                    return;
                } else if (!userAgreeCheckBox.isSelected()) {
                    new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(R.string.please_agreement);
                    return;
                }
                break;
        }

    }

    private void launchNextScreen() {
        // A non-empty url extra takes priority and is passed to HomeActivity as NEW_URL, with the
        // stack-navigator and action-type extras copied through (-1 when absent).
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String url = extras.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    homeIntent.putExtra("NEW_URL", url);
                    homeIntent.putExtra("extra_type_enter_anim", 2);
                    homeIntent.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
                    homeIntent.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
                    startActivity(homeIntent);
                    finish();
                    return;
                }
            }
        }

        // When ActivityTracker reports the app in the foreground, the splash just finishes and no
        // new HomeActivity is started.
        if (ActivityTracker.isAppForeground(this)) {
            finish();
            return;
        }

        // No url to open and no foreground app, so HomeActivity is started fresh with enter
        // animation type 2.
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra("extra_type_enter_anim", 2);
        homeIntent.putExtra("extra_from_activity_stack_navigator", getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
        homeIntent.putExtra("extra_action_type", getIntent().getIntExtra("extra_action_type", -1));
        startActivity(homeIntent);
        finish();
    }

    private void loadSplashAd() {
        splashContainer = (FrameLayout) findViewById(com.cleanapp.av.R.id.splash_container);
        // message 257 gives up waiting for the splash ad
        handler.sendEmptyMessageDelayed(257, splashTimeout);

        // The ad's own request timeout comes from a different config file in seconds: the default
        // 5 gives 5000 ms.
        long splashAdRequestTimeout = ConfigReader.getInt(getApplication(),
                "juhe_ads_config.prop", "splash_ad_request_timeout", 5) * 1000;

        //请求开屏广告
        requestSplashAd(ConfigReader.getString(getApplication(),
                "juhe_ads_config.prop", "splash_ad_position_id", "3020001"),
                ConfigReader.getString(getApplication(),
                        "juhe_ads_config.prop", "splash_ad_strategy", "pls:YOUR_PLS_UNIT_ID,bds:YOUR_BDS_UNIT_ID"),
                splashAdRequestTimeout);
    }

    /**
     * 请求开屏广告
     */
    private void requestSplashAd(String pid, String adStrategy, long timeout) {
        org.lorvaria.mediation.openapi.NativeAdConfig adConfig = new org.lorvaria.mediation.openapi.NativeAdConfig.Builder(AdSize.TYPE_FULL_SCREEN).setTimeout(timeout).build();
        splashAd = new org.lorvaria.mediation.openapi.HulkInterstitialAd(getApplicationContext(), pid, adStrategy, adConfig);
        splashAd.setLoadListener(new InterstitialLoadListener() {
            @Override
            public void onAdError(AdError pAdError, AdData adData) {
            }

            @Override
            public void onAdStart(AdData adData) {
            }
            public void onAdError(AdError pAdError) {
            }

            @Override
            public void onAdLoaded(org.lorvaria.mediation.openapi.HulkInterstitialAd hulkInterstitialAd, boolean toCache) {
                // A result that arrives after the screen has begun finishing is only reported,
                // never shown.
                if (isFinishing()) {
                    org.lorvaria.mediation.openapi.AdReporter.reportLoadResult(hulkInterstitialAd);
                    return;
                }

                // The substitute ad already owns the screen.
                if (adShown) {
                    return;
                }

                adShown = true;
                // Releasing the substitute loader stops a second ad from taking the screen after
                // this one has won.
                if (subSplashAd != null) {
                    subSplashAd.releaseLoader();
                }

                splashContainer.setVisibility(View.VISIBLE);
                if (subSplashContainer != null) {
                    subSplashContainer.setVisibility(View.GONE);
                }

                hulkInterstitialAd.showAd(splashContainer);
                adShown = true;
                splashContainer.setVisibility(View.VISIBLE);
                splashContainer.setBackgroundColor(getResources().getColor(com.cleanapp.av.R.color.black));
                //设置广告交互监听
                hulkInterstitialAd.setInteractionListener(new SplashEventListener() {

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and timeout forward only when the resume path is not armed, so a
                        // click followed by a return does not navigate twice.
                        if (!skipOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdTimeout() {
                        if (!skipOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Read in onStop, which arms skipOnResume so that returning from the click
                        // target leaves the splash.
                        adClicked = true;
                    }
                });
            }
        });
        splashAd.loadAd();
    }

    private void loadSubstituteSplashAd() {
        subSplashContainer = (ViewGroup) findViewById(R.id.sub_splash_container);
        // Position id and strategy both default to empty strings when the config has none.
        String pid = ConfigReader.getString(getApplication(),
                "juhe_ads_config.prop", "substitute_splash_ad_posid", "");
        String adStrategy = ConfigReader.getString(getApplication(),
                "juhe_ads_config.prop", "substitute_splash_ad_strategy", "");

        // splashTimeout has already been converted to milliseconds by loadSplashConfig when this
        // runs.
        org.lorvaria.mediation.openapi.NativeAdConfig adConfig = new org.lorvaria.mediation.openapi.NativeAdConfig.Builder(AdSize.TYPE_FULL_SCREEN).setTimeout(splashTimeout).build();
        subSplashAd = new org.lorvaria.mediation.openapi.HulkInterstitialAd(getApplicationContext(), pid, adStrategy, adConfig);
        subSplashAd.setLoadListener(new InterstitialLoadListener() {
            @Override
            public void onAdStart(AdData adData) {
            }
            public void onAdError(AdError pAdError) {
            }

            @Override
            public void onAdLoaded(org.lorvaria.mediation.openapi.HulkInterstitialAd hulkInterstitialAd, boolean toCache) {
                if (isFinishing()) {
                    org.lorvaria.mediation.openapi.AdReporter.reportLoadResult(hulkInterstitialAd);
                    return;
                }

                if (adShown) {
                    return;
                }

                // The same first-load-wins handshake as the main ad, in reverse: this load
                // releases the main loader and hides its container.
                adShown = true;
                if (splashAd != null) {
                    splashAd.releaseLoader();
                }

                subSplashContainer.setVisibility(View.VISIBLE);
                // splashContainer is already set, because loadSplashAd always runs before this
                // method can be reached.
                splashContainer.setVisibility(View.GONE);

                hulkInterstitialAd.showAd(subSplashContainer);

                //设置广告交互监听
                hulkInterstitialAd.setInteractionListener(new SplashEventListener() {

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdSkip() {
                        if (!skipOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdTimeout() {
                        if (!skipOnResume) {
                            launchNextScreen();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        adClicked = true;
                    }
                });
            }

            @Override
            public void onAdError(AdError pAdError, AdData adData) {
            }
        });
        subSplashAd.loadAd();
    }

    private void loadSplashConfig() {
        // Config seconds are scaled to milliseconds, and the current value is kept when the key is
        // absent, e.g. 5 × 1000 = 5000.
        splashTimeout = ConfigReader.getInt(getApplication(),
                "splash_ads_config.prop", "splash_ad_request_timeout", splashTimeout) * 1000;

        // Read without scaling, unlike the timer above.
        displayTimeSpan = ConfigReader.getLong(getApplication(),
                "splash_ads_config.prop", "new_splash_ad_display_time_span", displayTimeSpan);
        splashAdId = ConfigReader.getString(getApplication(),
                "splash_ads_config.prop", "splash_ad_id", "YOUR_SPLASH_AD_ID");
    }

    public void onFinish() {
        finish();
    }

    /**
     * Back is swallowed, so the splash cannot be dismissed while an ad or its timer is pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WindowFocusHelper.unregister(getApplicationContext());

        // Destroys both ad objects and clears their fields; either may be null if its request
        // never started.
        if (splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }

        if (subSplashAd != null) {
            subSplashAd.destroyAd();
            subSplashAd = null;
        }

        if (handler != null) {
            // Removes the 257 fallback and any pending substitute-ad Runnable, so neither runs
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Arms the resume exit only when the stop followed an ad click.
        if (adClicked) {
            skipOnResume = true;
        }
    }

    @Override
    public boolean shouldShowAdOnRestart() {
        return false;
    }

    private long getLastDisplayTime() {
        return PrefUtils.getLong(this, "key_splash_ads_last_display_time", 0);
    }

    @Override
    public void handleMessage(Message pMessage) {
        switch (pMessage.what) {
            case 257:
                // The fallback forwards only if neither ad has loaded by the deadline.
                if (!adShown) {
                    launchNextScreen();
                }
                break;
        }
    }

    private void loadTestIcon() {
        final String testIconUrl = ConfigReader.getString(getApplicationContext(),
                "advance_feature_card.prop", "test_icon", null);

        // The download runs off the main thread, and its result lands in App.drawable whenever it
        // ends, possibly after this activity has moved on.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                App.drawable = loadDrawable(testIconUrl);
            }
        });
        thread.start();
    }

    private Drawable loadDrawable(String url) {
        Drawable drawable = null;
        try {
            // Any IOException while opening or reading is logged, and the method then returns
            // null.
            InputStream is = new URL(url).openStream();
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()));
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }
        return drawable;
    }

    private void openWebPage(String url) {
        // Policy pages open inside SettingsWebActivity, with the address passed as the url extra.
        Intent intent = new Intent(this, SettingsWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
