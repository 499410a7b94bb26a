package org.lorvaria.mediation.core.base;

/**
 * The network adapters in the app. The mediation creates a new one for each load, picked by the
 * source's tag among those whose SDK is present.
 */
public class AdNetworks {

    private static final String[] ADAPTERS = {
            "org.lorvaria.mediation.baidu.adapter.BaiduSplashAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduNativeAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduNativeExpressAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduInterstitialAd",
            "org.lorvaria.mediation.baidu.adapter.BaiduRewardAd",
            "org.lorvaria.mediation.gdtunion.adapter.GDTUnionNativeExpressAAd",
            "org.lorvaria.mediation.gdtunion.adapter.GDTUnionRewardAd",
            "org.lorvaria.mediation.kwad.adapter.KwadSplashAd",
            "org.lorvaria.mediation.kwad.adapter.KwadNativeExpressAd",
            "org.lorvaria.mediation.kwad.adapter.KwadRewardAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinBannerAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinBannerExpressAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialExpressAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialVideoAd",
            "org.lorvaria.mediation.pangolin.adapter.PangolinNativeDrawExpressAd",
            "org.lorvaria.mediation.ssp.MeiShuSplashAd",
            "org.lorvaria.mediation.ssp.MeiShuSplashNative",
            "org.lorvaria.mediation.ssp.MeiShuNative",
            "org.lorvaria.mediation.ssp.MeiShuInterstitial",
            "org.lorvaria.mediation.ssp.MeishuReward",
    };

    /** A new adapter for the tag, or null when no adapter with a present SDK has it. */
    public static BaseCustomNetWork<?, ?> create(String sourceTypeTag) {
        for (String name : ADAPTERS) {
            try {
                BaseCustomNetWork<?, ?> network = (BaseCustomNetWork<?, ?>) Class.forName(name).newInstance();
                if (network.getSourceParseTag().equals(sourceTypeTag) && network.isSupport()) {
                    return network;
                }
            } catch (Exception | LinkageError ignored) {
                // adapter not in this build
            }
        }
        return null;
    }
}
