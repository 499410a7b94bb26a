/* Stand-in for the Pangolin ad SDK's TTAdNative (no SDK is to be had here): loads answer on the main looper with one plain ad made from the slot, or refuse an empty code id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_CODE_ID_EMPTY = 40000;
    private static final String ERROR_CODE_ID_EMPTY_MSG = "code id is empty";

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean refused(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId);
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        AdViews.post(() -> {
            if (listener == null) {
                return;
            }
            if (refused(slot)) {
                listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG);
            } else {
                listener.onBannerAdLoad(new TTBannerAd(context, slot));
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        AdViews.post(() -> {
            if (listener == null) {
                return;
            }
            if (refused(slot)) {
                listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG);
            } else {
                listener.onInteractionAdLoad(new TTInteractionAd(slot));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        AdViews.post(() -> {
            if (listener == null) {
                return;
            }
            if (refused(slot)) {
                listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG);
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
                // The placeholder "video" needs no download, so it is cached at once.
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        AdViews.post(() -> {
            if (listener == null) {
                return;
            }
            if (refused(slot)) {
                listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG);
            } else {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(context, slot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
