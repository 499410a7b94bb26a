package org.lorvaria.mediation.pangolin.resolve;

import clean.ResolveAdData;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Reads what a loaded Pangolin ad tells of its advertiser. The SDK's full-screen video and express
 * ads expose no title, description, urls or package name, so those fields stay null.
 */
public class PangolinResolveUtil {

    public static ResolveAdData resolveFullVideoAdInfo(TTFullScreenVideoAd ad) {
        return new ResolveAdData();
    }

    public static ResolveAdData resolveNativeExpressAdInfo(TTNativeExpressAd ad) {
        return new ResolveAdData();
    }
}
