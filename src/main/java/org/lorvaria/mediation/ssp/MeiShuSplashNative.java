/*
 * Adds a native banner ad source to the mediation framework. init starts the shared MeiShuInit
 * setup, and loadAd builds a new SspNativeBannerLoader for each request. The loader checks the
 * placement id, reads an optional package name from PlacementConfig, builds an ar and loads
 * through it. A success is passed to succeed as a one-element list; a failure is mapped through
 * MeiShuInit.getErrorCode. MeiShuNativeAd keeps those orders, marks its content as a banner built
 * from the first order's image URL, and in onPrepare adds an ImageView to the host container,
 * registers views with the order and forwards impression and click events.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdLoadCallback;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.BaseNativeAd;
import clean.ImageLoader;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.PlacementConfig;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.NativeAdInteractionListener;
import org.lorvaria.ssplib.NativeAdLoadListener;
import org.lorvaria.ssplib.NativeAdOrder;
import org.lorvaria.ssplib.ar;

public class MeiShuSplashNative extends BaseCustomNetWork<AdRequestParams, AdLoadCallback>{
    private static final String TAG = "Hulk.MeiShuNative";
    /**
     * Guards every Log call in this file; as a static boolean with no initializer it starts false.
     */
    private static boolean DEBUG;
    private SspNativeBannerLoader mLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public void loadAd(Context context, AdRequestParams adRequestParams, AdLoadCallback loadCallback) {
        // A new loader is made for each request, and the field keeps only the latest one.
        mLoader = new SspNativeBannerLoader(context, adRequestParams, loadCallback);
        mLoader.load();
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isSupport() {
        if (DEBUG) {
            Log.d(TAG, "NativeAd support ");
        }
        try {
            // Support depends only on whether this class name resolves. Class.forName throws when
            // the class cannot be found, and catching Throwable also covers linkage errors, so in
            // those cases the method returns false instead of throwing.
            Class<?> aClass = Class.forName("org.lorvaria.ssplib.ar");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support " + aClass);
            }
            if (aClass != null) {
                return true;
            }
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support" , e);
            }
        }

        return false;
    }

    @Override
    public String getSourceParseTag() {
        // The two tags identify this source: "spsn" for this native placement type, and "ssp" as
        // the network tag shared with the reward source.
        return "spsn";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

    static class SspNativeBannerLoader extends NativeAdLoader<List<NativeAdOrder>> {
        private Context mContext;
        private ar mLoader;
        private MeiShuNativeAd meiShuNativeAd;

        public SspNativeBannerLoader(Context context, AdRequestParams adRequestParams, AdLoadCallback loadCallback) {
            super(context, adRequestParams, loadCallback);
            this.mContext = context;
        }

        @Override
        public void onHulkAdDestroy() {
            // meiShuNativeAd is assigned in onHulkAdSucceed, so it is null before a success.
            if (meiShuNativeAd != null) {
                meiShuNativeAd.onDestroy();
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // A null or empty placement id ends the load at once with PLACEMENTID_EMPTY, before
            // any ar is built, so mLoader stays unset.
            if (TextUtils.isEmpty(placementId)){
                AdError error = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // The package name is optional. When PlacementConfig has none for this placement, an
            // empty string goes to the ar constructor instead; both branches pass the same other
            // arguments.
            String packageName = PlacementConfig.getInstance(mContext).getPackageName(placementId);
            if (TextUtils.isEmpty(packageName)) {
                if (DEBUG){
                    Log.d(TAG, "不传入包名");
                }
                mLoader = new ar(mContext, mAdPositionId, placementId,"", true);
            }else {
                if (DEBUG){
                    Log.d(TAG, "传入指定包名");
                }
                mLoader = new ar(mContext, mAdPositionId, placementId,packageName, true);
            }
            loadNativeAd();
        }

        private void loadNativeAd(){
            // Each success delivers one order, which is put in a new list because the loader is
            // typed on List<NativeAdOrder>.
            mLoader.loadAd(new NativeAdLoadListener() {
                @Override
                public void loadSuccess(NativeAdOrder nativeAd) {
                    if (DEBUG){
                        Log.d(TAG, "loadSuccess: ");
                    }
                    List<NativeAdOrder> adList = new ArrayList<>();
                    adList.add(nativeAd);
                    succeed(adList);
                }

                @Override
                public void loadFail(String msg, int code) {
                    if (DEBUG){
                        Log.d(TAG, "fail: message" + msg + ", code = "+code);
                    }
                    // The AdError comes from MeiShuInit.getErrorCode, while the message keeps the
                    // raw values: code 3 with message "timeout" gives "ssp:3:timeout".
                    fail(MeiShuInit.getErrorCode(code, msg), "ssp:" + code + ":" + msg);
                }
            });
        }

        @Override
        public BaseNativeAd<List<NativeAdOrder>> onHulkAdSucceed(List<NativeAdOrder> adOrders) {
            // Stored so that onHulkAdDestroy can later release the ad's image views.
            meiShuNativeAd = new MeiShuNativeAd(mContext ,this, adOrders);
            return meiShuNativeAd;
        }

    }

    /**
     * 原生对象的封装，拿到SSP返回的原生物料后，
     * 执行后续的逻辑如曝光、点击上报
     */
    static class MeiShuNativeAd extends BaseNativeAd<List<NativeAdOrder>> {
        private List<NativeAdOrder> mAdorder;
        private Context mContext;
        private ImageView mAdIconView;
        private ImageView mBannerView;

        public MeiShuNativeAd(Context context, NativeAdLoader<List<NativeAdOrder>> nativeAdLoader, List<NativeAdOrder> adOrders) {
            super(context, nativeAdLoader, adOrders);
            mAdorder = adOrders;
            mContext = context;
        }

        @Override
        public void setContentNative(List<NativeAdOrder> adOrders) {
            // Only the first order is used. It is marked as a banner, not native, whose main image
            // is the order's image URL.
            final NativeAdOrder ad = adOrders.get(0);
            if (ad != null) {
                new Builder(this, mBaseAdParameter)
                        .setNative(false)
                        .setBanner(true)
                        .setMainImageUrl(ad.getImageUrl())
                        .build();
            }
        }

        @Override
        protected void onPrepare(NativeAdContainer2 container2, List<View> list) {
            // notifyCallShowAd runs before every guard below, so it is reported even when the
            // container or order is missing and nothing is laid out.
            notifyCallShowAd();
            if (container2 == null) {
                return;
            }
            if (mAdorder == null || mAdorder.size() == 0) {//数据源保护
                return;
            }
            final NativeAdOrder adOrder = mAdorder.get(0);
            if (adOrder == null) {//数据源保护
                return;
            }

            if (container2.container == null) {//根视图不存在
                return;
            }

            // Collects the views that count as click targets; it stays empty when the order has no
            // image URL or building the banner throws.
            List<View> clickViews = new ArrayList<>();

            // The first child is hidden, not removed, while a second child is removed, so the
            // banner added below follows the hidden default view.
            if (container2.container.getChildAt(0) != null) {
                container2.container.getChildAt(0).setVisibility(View.GONE);//隐藏默认子视图
            }

            if (container2.container.getChildAt(1) != null) {//移除第二个子视图
                container2.container.removeViewAt(1);
            }
            //根视图被隐藏时重新显示
            if (container2.container.getVisibility() != View.VISIBLE) {
                container2.container.setVisibility(View.VISIBLE);
            }
            // Errors while building or loading the banner are caught so that the listener and view
            // registration below still run.
            try {
                // 添加banner 图
                if (!TextUtils.isEmpty(adOrder.getImageUrl())) {
                    mBannerView = new ImageView(mContext);
                    mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    container2.container.removeView(mBannerView);
                    container2.container.addView(mBannerView);

                    // 加载 Banner 图
                    if (getMainImageUrl() != null) {
                        ImageLoader.load(mContext, adOrder.getImageUrl(), mBannerView);
                    }
                    clickViews.add(mBannerView);
                }
            } catch (Exception e) {
                if (DEBUG){
                    Log.d(TAG, "onPrepare Exception = "+e.toString());
                    e.printStackTrace();
                }
            }
            // Forwards the order's impression and click callbacks as the framework's
            // notifyAdImpressed and notifyAdClicked.
            adOrder.setInteractionListener(new NativeAdInteractionListener() {
                @Override
                public void onImpression() {
                    notifyAdImpressed();
                    if (DEBUG){
                        Log.d(TAG, "show: ");
                    }
                }

                @Override
                public void onClick() {
                    if (DEBUG){
                        Log.d(TAG, "click: ");
                    }
                    notifyAdClicked();
                }
            });
            // Registration comes last, after the banner is in place, so clickViews holds the
            // banner whenever one was added.
            adOrder.registerViews(container2.container, container2.extras, clickViews);
        }

        @Override
        protected void onDestroy() {
            // Clears the image loader's work for each view that exists; a view that was never
            // created is skipped.
            if (mBannerView != null) {
                ImageLoader.clear(mContext, mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.clear(mContext, mAdIconView);
            }
        }

        @Override
        public long getExpiredTime() {
            // 2 * 3600 * 1000 = 7,200,000 ms, a two-hour lifetime for a loaded ad.
            return 2 * 3600 * 1000;
        }

        @Override
        public void showDislikeDialog() {

        }
    }


}
