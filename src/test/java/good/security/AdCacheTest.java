package good.security;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.openapi.AdReporter;
import org.lorvaria.mediation.openapi.AdResponse;
import org.lorvaria.mediation.openapi.AdViewParams;
import org.lorvaria.mediation.openapi.HulkInterstitialAd;
import org.lorvaria.mediation.openapi.NativeAdConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import clean.AdCallback2;
import clean.AdData;
import clean.AdError;
import clean.AdSize;
import clean.InterstitialLoadListener;
import clean.OnAdActionListener;
import clean.ReadyAdListener;
import clean.SplashEventListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void preloadedAdsAreKeptAndHandedOutOnceEach() {
        AdCache cache = AdCache.getInstance();
        cache.loadReadyAd(app, "bdn:801", new ReadyAdListener() {
            @Override
            public void onAdLoaded(AdResponse ad) {
                results.add(ad);
            }

            @Override
            public void onAdFailed(String unitId) {
                results.add("failed " + unitId);
            }
        }, 0);
        cache.loadHomeTopAd(app, null, "spsn:802", true, 0);
        idle(Duration.ZERO);

        AdResponse ready = (AdResponse) results.get(0);
        assertEquals("bdn", ready.getSourceTypeTag());
        assertSame(ready, cache.pollReadyAd());
        assertNull(cache.pollReadyAd());
        AdResponse top = cache.pollHomeTopAd();
        assertEquals("spsn", top.getSourceTypeTag());
        assertNull(cache.pollHomeTopAd());
    }

    @Test
    public void aNativeAdIsBoundThroughItsViewParamsAndReportsShowAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCache.getInstance().loadReadyAd(app, "sspn:803", null, 0);
        idle(Duration.ZERO);
        AdResponse ad = AdCache.getInstance().pollReadyAd();

        LinearLayout root = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView cta = new TextView(activity);
        FrameLayout media = new FrameLayout(activity);
        title.setId(View.generateViewId());
        cta.setId(View.generateViewId());
        media.setId(View.generateViewId());
        root.addView(title);
        root.addView(cta);
        root.addView(media);
        activity.setContentView(root);
        AdViewParams params = new AdViewParams.Builder(root).setWidth(title.getId())
                .setPaddingLeft(cta.getId()).setAdFlags(media.getId()).build();
        ad.setEventListener(new AdCallback2() {
            @Override
            public void onAdShown() {
                results.add("shown");
            }

            @Override
            public void onAdClicked() {
                results.add("clicked");
            }

            @Override
            public void onAdClosed() {
                results.add("closed");
            }
        });
        ad.bind(params);
        idle(Duration.ZERO);
        cta.performClick();
        idle(Duration.ZERO);
        assertEquals("Ad 803", title.getText().toString());
        assertEquals(List.of("shown", "clicked"), results);
        assertTrue(media.getChildCount() > 0);
    }

    @Test
    public void aSlotWhoseSourcesAllFailIsReportedWithItsId() {
        AdCache.getInstance().loadReadyAd(app, "nope:1,kwne:0", new ReadyAdListener() {
            @Override
            public void onAdLoaded(AdResponse ad) {
                results.add(ad);
            }

            @Override
            public void onAdFailed(String unitId) {
                results.add("failed " + unitId);
            }
        }, 0);
        idle(Duration.ofSeconds(30));
        assertEquals(List.of("failed 1070010110"), results);
        assertNull(AdCache.getInstance().pollReadyAd());
    }

    @Test
    public void splashAdShowsThroughItsHolderAndAnUnshownOneIsKeptForTheSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdConfig config = new NativeAdConfig.Builder(AdSize.TYPE_FULL_SCREEN).setTimeout(5000).build();
        InterstitialLoadListener listener = new InterstitialLoadListener() {
            @Override
            public void onAdLoaded(HulkInterstitialAd ad, boolean isCache) {
                results.add(isCache ? "cached" : "loaded");
            }

            @Override
            public void onAdError(AdError error, AdData lastSource) {
                results.add("error " + error.code);
            }
        };
        HulkInterstitialAd first = new HulkInterstitialAd(app, "3020001", "bds:7010", config);
        first.setLoadListener(listener);
        first.loadAd();
        idle(Duration.ZERO);
        // the screen went away before showing it: the ad goes back to the slot
        AdReporter.reportLoadResult(first);

        HulkInterstitialAd second = new HulkInterstitialAd(app, "3020001", "bds:7010", config);
        second.setLoadListener(listener);
        second.loadAd();
        idle(Duration.ZERO);
        assertEquals(List.of("loaded", "cached"), results);

        second.setInteractionListener(new SplashEventListener() {
            @Override
            public void onAdShown() {
                results.add("shown");
            }

            @Override
            public void onAdClicked() {
                results.add("clicked");
            }

            @Override
            public void onAdSkip() {
                results.add("skip");
            }

            @Override
            public void onAdTimeout() {
                results.add("timeout");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        second.showAd(container);
        idle(Duration.ZERO);
        ViewGroup adView = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        adView.performClick();
        // Skip: the Baidu splash reports every dismissal as the time being over
        adView.getChildAt(1).performClick();
        idle(Duration.ZERO);
        assertEquals(List.of("loaded", "cached", "shown", "clicked", "timeout"), results);
        assertTrue(second.getAd().isDestroyed());
        assertNotNull(second.getPlacementId());
    }
}
