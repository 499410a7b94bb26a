/*
 * Shows one native ad inside a result list and reports its show, impression and click events.
 * bindData takes one of two routes. A card without a TTNativeAd has its mediation response bind
 * itself into the row's root view. A card with one registers the row's views with the ad for
 * clicks, attaches a listener that reports creative clicks and the first show, and then renderAd
 * fills the views. The position given to the constructor selects the page, layer and slot names
 * that reportAdEvent logs. The dislike icon goes to the card's own click listener instead.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cleanapp.av.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import good.security.AdCache;
import good.security.AdResultCard;
import good.security.ResultViewHolder;

public class NativeAdViewHolder extends ResultViewHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView dislikeView;
    private ImageView imageView;
    private ImageView iconView;
    private TextView actionButton;
    private RelativeLayout clickContainer;
    private FrameLayout videoContainer;

    private AdResultCard data;
    private Context context;

    /**
     * Result page code set by the creator; reportAdEvent maps it to stats names, and AdCache
     * receives it on creative clicks.
     */
    private int position;
    private TTNativeAd nativeAd;
    private String scene;

    private View itemView;

    public NativeAdViewHolder(Context context, final View itemView, int imgScale, String scene, int position) {
        super(itemView);
        this.context = context;
        this.position = position;
        this.scene = scene;
        titleView = (TextView) itemView.findViewById(R.id.tv_native_ad_title);
        descView = (TextView) itemView.findViewById(R.id.tv_native_ad_desc);
        dislikeView = (ImageView) itemView.findViewById(R.id.img_native_dislike);
        imageView = (ImageView) itemView.findViewById(R.id.iv_native_image);
        iconView = (ImageView) itemView.findViewById(R.id.iv_native_icon);
        actionButton = (TextView) itemView.findViewById(R.id.btn_native_creative);
        clickContainer = (RelativeLayout) itemView.findViewById(R.id.native_view_rl);
        videoContainer = (FrameLayout) itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_listitem_video);
        this.itemView = itemView;
        // The listener returns true for every event and calls onClick only on ACTION_UP, so the
        // dislike action fires once, when the finger lifts. A click listener set on the icon
        // itself would never run.
        dislikeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        onClick(dislikeView);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dislike is the only view handled here; the card's listener decides what a dislike
            // does.
            case R.id.img_native_dislike:
                if (data != null && data.clickListener != null) {
                    data.clickListener.onCardClick(data);
                }
                break;
        }
    }

    @Override
    public void bindData(Object object) {
        if (object == null || !(object instanceof AdResultCard)) {
            return;
        }
        data = (AdResultCard) object;

        // A null nativeAd marks a mediation card, and the early return skips all TT registration
        // and rendering.
        if (data.nativeAd == null) {
            // a card of the mediation layer: its ad binds itself into the row's views
            if (data.adResponse != null) {
                data.adResponse.bind(new org.lorvaria.mediation.openapi.AdViewParams.Builder((ViewGroup) itemView)
                        .setWidth(R.id.tv_native_ad_title).setHeight(R.id.tv_native_ad_desc)
                        .setPaddingTop(R.id.iv_native_icon).setPaddingLeft(R.id.btn_native_creative)
                        .setAdFlags(com.cleanerapp.filesgo.R.id.iv_listitem_video).build());
            }
            return;
        }

        nativeAd = data.nativeAd;

        // Click areas come from config as digit codes. The default "1,2,3,4,5" registers the image
        // and video container, icon, title, description and button, and leaves out the outer
        // container, which is code 0.
        List<View> clickViews = new ArrayList<>();
        // Comma separated area codes that make the ad clickable
        String clickArea = ConfigReader
                .getString(context, "ad_click_area.prop", "result_click_area", "1,2,3,4,5")
                .trim();
        if (!TextUtils.isEmpty(clickArea)) {
            String[] clickAreas = clickArea.split(",");
            int len = clickAreas.length;
            String area;
            for (int i = 0; i < len; i++) {
                area = clickAreas[i];
                // The pattern matches exactly one digit and trim applies only to the whole string.
                // So "0, 3" keeps only code 0, because " 3" fails to match. Digits 6 to 9 pass the
                // test but add no view.
                if (Pattern.compile("[0-9]").matcher(area).matches()) {
                    switch (Integer.parseInt(area)) {
                        case 0:
                            clickViews.add(clickContainer);
                            break;
                        case 1:
                            clickViews.add(imageView);
                            clickViews.add(videoContainer);
                            break;
                        case 2:
                            clickViews.add(iconView);
                            break;
                        case 3:
                            clickViews.add(titleView);
                            break;
                        case 4:
                            clickViews.add(descView);
                            break;
                        case 5:
                            clickViews.add(actionButton);
                            break;
                    }
                }
            }
        }
        // If config yields no usable code, every view except the outer container becomes
        // clickable.
        if (clickViews.isEmpty()) {
            clickViews.add(iconView);
            clickViews.add(videoContainer);
            clickViews.add(imageView);
            clickViews.add(titleView);
            clickViews.add(descView);
            clickViews.add(actionButton);
        }

        // Only the action button is a creative view; its clicks reach onAdCreativeClick, the one
        // path here that logs ad_click.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(actionButton);
        nativeAd.registerViewForInteraction(clickContainer, clickViews, creativeViews, dislikeView,
                new TTNativeAd.AdInteractionListener() {
                    // A new listener is made on every bindData, so ad_impression is logged at most
                    // once per registration even if onAdShow fires again.
                    boolean firstShow = true;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            // On a creative click, AdCache is asked to clear expired ads for this
                            // position before the click is logged.
                            AdCache.getInstance().clearExpiredAds(position);
                            reportAdEvent(position, ad, "ad_click");
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null && firstShow) {
                            firstShow = false;
                            reportAdEvent(position, ad, "ad_impression");
                        }
                    }
                });

        renderAd(nativeAd);
    }

    private void renderAd(TTNativeAd ad) {
        int h = getScreenHeight(context);
        int w = getScreenWidth(context);
        // Both tests are strict. A 1080x1920 screen gets a two-line description, while 480x800
        // gets a single line because its width is not over 480.
        if (h > 800 && w > 480) {
            descView.setLines(2);
        } else {
            descView.setSingleLine();
        }
        // ad_show is logged on every render, apart from ad_impression, which depends on the SDK's
        // onAdShow callback.
        reportAdEvent(position, ad, "ad_show");
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());

        if (ad instanceof TTFeedAd) {
            // image mode 5 is a video ad
            if (5 == ad.getImageMode()) {
                videoContainer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                View bannerView = ad.getAdView();
                // A View can have only one parent, so the ad view is attached only when it has
                // none. Otherwise the container keeps its old children.
                if (bannerView != null && bannerView.getParent() == null) {
                    videoContainer.removeAllViews();
                    videoContainer.addView(bannerView);
                }
            } else {
                videoContainer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Only the first image is shown, and Glide resizes it to 600 by 400 pixels.
                TTImage image = ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0) : null;
                if (null != image && image.isValid()) {
                    RequestBuilder<Drawable> builder =
                            Glide.with(context).load(image.getImageUrl()).override(600, 400);
                    builder.into(imageView);
                }
            }
        } else {
            // A non-feed ad with no images leaves the image and video visibility as a previous
            // bind set it.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                videoContainer.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                TTImage image = ad.getImageList().get(0);
                if (null != image && image.isValid()) {
                    RequestBuilder<Drawable> builder =
                            Glide.with(context).load(image.getImageUrl()).override(600, 400);
                    builder.into(imageView);
                }
            }
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(context).load(icon.getImageUrl()).into(iconView);
        }
        // Types 2 to 5 are the same ones reportAdEvent names view, install and dial; any other
        // type hides the button.
        switch (ad.getInteractionType()) {
            case 4:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即下载");
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("查看详情");
                break;
            default:
                actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one stats event from the ad and the page position. adWay follows the interaction type
     * and stays empty for other types. adType is banner unless the ad is a feed ad, where image
     * mode picks video or static. The position picks the page, layer and slot names.
     */
    private void reportAdEvent(int position, TTNativeAd ad, String event) {
        String pageName = "";
        String layerId = "";
        String ttId = "";
        String type = "";
        String adWay = "";
        switch (ad.getInteractionType()) {
            case 4:
                adWay = "install";
                break;
            case 2:
            case 3:
                adWay = "view";
                break;
            case 5:
                adWay = "dial";
                break;
        }
        boolean isFeed = ad instanceof TTFeedAd;
        String adType = "banner";
        if (isFeed) {
            if (5 == ad.getImageMode()) {
                adType = "feed_video";
            } else {
                adType = "feed_static";
            }
        }
        switch (position) {
            case 305:
                pageName = "VirusResultPage";
                layerId = "3020003";
                ttId = isFeed ? "TT_SLOT_ID_ANTIVIRUS_FEED" : "TT_SLOT_ID_ANTIVIRUS_BANNER";
                type = "AntiVirus";
                break;
            case 303:
                pageName = "JunkFilesResultPage";
                layerId = "3020002";
                ttId = isFeed ? "TT_SLOT_ID_JUNK_FILES_FEED" : "TT_SLOT_ID_JUNK_FILES_BANNER";
                type = "JunkFiles";
                break;
            case 315:
                pageName = "FullScanResultPage";
                layerId = "3020004";
                ttId = isFeed ? "TT_SLOT_ID_FULL_SCAN_FEED" : "TT_SLOT_ID_FULL_SCAN_BANNER";
                type = "FullScan";
                break;
            case 302:
                pageName = "CpuCoolerResultPage";
                layerId = "3020006";
                ttId = isFeed ? "TT_SLOT_ID_CPU_COOLER_FEED" : "TT_SLOT_ID_CPU_COOLER_BANNER";
                type = "CpuCooler";
                break;
            case 307:
                pageName = "MemoryBoostResultPage";
                layerId = "3020007";
                ttId = isFeed ? "TT_SLOT_ID_MEMORY_BOOST_FEED" : "TT_SLOT_ID_MEMORY_BOOST_BANNER";
                type = "MemoryBoost";
                break;
            case 308:
                pageName = "NotifyCleanerResultPage";
                layerId = "3020005";
                ttId = isFeed ? "TT_SLOT_ID_NOTIFY_CLEANER_FEED" : "TT_SLOT_ID_NOTIFY_CLEANER_BANNER";
                type = "NotifyCleaner";
                break;
        }
        // A position outside the six listed leaves pageName empty, and nothing is logged.
        if (!TextUtils.isEmpty(pageName)) {
            StatsReporter.logAdEvent(type, layerId, event, pageName, "tt", "native", adType, adWay, ttId, "");
        }
    }

    /**
     * Both helpers read the default display's metrics in pixels through WindowManager on every
     * call.
     */
    public static int getScreenWidth(final Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
