package org.lorvaria.mediation.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import clean.AdData;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdInteractionListener;
import clean.AdSize;
import clean.AdStyle;
import clean.BaseInterstitialAd;
import clean.BaseNativeAd;
import clean.NativeAdContainer2;
import clean.NativeEventListener;
import clean.RewardAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediationLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private AbstractAd<?> loaded;
    private boolean fromCache;
    private AdError failure;
    private AdData failedSource;

    private final MediationLoader.Callback callback = new MediationLoader.Callback() {
        @Override
        public void onLoaded(AbstractAd<?> ad, boolean isCache) {
            loaded = ad;
            fromCache = isCache;
        }

        @Override
        public void onFailed(AdError error, AdData adData) {
            failure = error;
            failedSource = adData;
        }
    };

    private final AdInteractionListener interaction = new AdInteractionListener() {
        @Override
        public void onAdImpression() {
            events.add("impression");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }
    };

    private void load(String unit, String strategy, AdStyle style, long timeout) {
        new MediationLoader(app, unit, strategy, style, AdSize.TYPE_FULL_SCREEN, timeout).load(callback);
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        Robolectric.buildActivity(Activity.class).setup();
        load("unit-reward", "bdr:7001", AdStyle.TYPE_REWARD, 5000);
        assertTrue(loaded instanceof RewardAd);
        assertEquals("bdr", loaded.sourceTypeTag);
        RewardAd<?> ad = (RewardAd<?>) loaded;
        ad.setInteractionListener(interaction);
        ad.show();
        idle(Duration.ofSeconds(10));
        assertEquals(List.of("impression", "reward", "closed"), events);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialShowsOverTheScreenAndReportsClickAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        load("unit-inter", "bd1:7006", AdStyle.TYPE_INTERSTITIAL, 5000);
        BaseInterstitialAd<?> ad = (BaseInterstitialAd<?>) loaded;
        ad.setInteractionListener(interaction);
        ad.show();
        idle(Duration.ZERO);
        ViewGroup adView = (ViewGroup) find(activity.getWindow().getDecorView(), com.baidu.mobads.i.class);
        adView.performClick();
        adView.getChildAt(1).performClick();
        idle(Duration.ZERO);
        assertEquals(List.of("impression", "click", "closed"), events);
        assertEquals(null, find(activity.getWindow().getDecorView(), com.baidu.mobads.i.class));
    }

    @Test
    public void nativeBannerIsBoundIntoItsContainerAndReportsImpressionAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        load("unit-native", "plb:7007", AdStyle.TYPE_NATIVE, 5000);
        BaseNativeAd<?> ad = (BaseNativeAd<?>) loaded;
        ad.setmNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                events.add("impression");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        NativeAdContainer2 holder = new NativeAdContainer2();
        holder.container = root;
        holder.adContainer = new FrameLayout(activity);
        root.addView(holder.adContainer);
        ad.prepare(holder, new ArrayList<View>());
        idle(Duration.ZERO);
        // the banner's body, under its dislike corner
        ((ViewGroup) holder.adContainer.getChildAt(0)).getChildAt(0).performClick();
        idle(Duration.ZERO);
        assertEquals(List.of("impression", "click"), events);
        assertTrue(ad.isValidAd());
        ad.destroy();
        assertFalse(ad.isValidAd());
    }

    @Test
    public void aFailingSourcePassesItsErrorAndTheNextSourceIsTried() {
        // the Kwad network refuses position 0
        load("unit-reward2", "kwr:0", AdStyle.TYPE_REWARD, 5000);
        assertEquals(AdErrorCode.PLACEMENTID_EMPTY.code, failure.code);
        assertEquals("kwr", failedSource.getAdType());
        assertEquals("0", failedSource.getAdId());

        failure = null;
        load("unit-reward2", "nope:1,kwr:0,bdr:7004", AdStyle.TYPE_REWARD, 5000);
        assertTrue(loaded instanceof RewardAd);
        assertEquals("bdr", loaded.sourceTypeTag);
        assertEquals(null, failure);

        loaded = null;
        load("unit-none", "nope:1", AdStyle.TYPE_REWARD, 5000);
        assertEquals(AdErrorCode.NO_AVAILABLE_SOURCE.code, failure.code);
    }

    @Test
    public void anAdThatArrivesAfterTheTimeoutIsKeptForTheSlotsNextRequest() {
        load("unit-late", "bdr:7005", AdStyle.TYPE_REWARD, 0);
        assertEquals(AdErrorCode.NETWORK_TIMEOUT.code, failure.code);
        assertEquals(null, loaded);

        load("unit-late", "bdr:7005", AdStyle.TYPE_REWARD, 5000);
        assertTrue(loaded instanceof RewardAd);
        assertTrue(fromCache);
        assertFalse(((RewardAd<?>) loaded).isExpired());
    }
}
