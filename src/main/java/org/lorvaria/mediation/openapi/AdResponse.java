package org.lorvaria.mediation.openapi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import clean.AdCallback2;
import clean.BaseNativeAd;
import clean.DislikeListener;
import clean.NativeAdContainer2;
import clean.NativeEventListener;

/**
 * A native ad loaded for a slot, as the app's screens hold it.
 */
public class AdResponse {

    private final String unitId;
    private final BaseNativeAd<?> ad;

    public AdResponse(String unitId, BaseNativeAd<?> ad) {
        this.unitId = unitId;
        this.ad = ad;
    }

    public BaseNativeAd<?> getAd() {
        return ad;
    }

    /** The app's slot. */
    public String getPlacementId() {
        return unitId;
    }

    /** The network's placement (unit) that served the ad. */
    public String getUnitId() {
        return ad.getPlacementId();
    }

    /** The network's short name. */
    public String getSourceTag() {
        return ad.sourceTag;
    }

    /** The tag of the slot's source entry that served the ad. */
    public String getSourceTypeTag() {
        return ad.sourceTypeTag;
    }

    public boolean isAdDisplayed() {
        return ad.isDisplayed();
    }

    public boolean isAdExpired() {
        return ad.isExpired();
    }

    public boolean isDestroyed() {
        return ad.isDestroyed();
    }

    /**
     * Binds the ad into the views that the params name by id in their container (title,
     * description, call to action, icon, the ad-choices or banner container, the media), fills
     * the texts, and lets the network take the clicks.
     */
    public void bind(AdViewParams params) {
        ViewGroup root = params.container;
        NativeAdContainer2 holder = new NativeAdContainer2();
        holder.container = root;
        holder.context = root.getContext();
        holder.titleView = (TextView) find(root, params.height);
        holder.descView = (TextView) find(root, params.paddingLeft);
        holder.ctaView = (TextView) find(root, params.paddingTop);
        holder.iconView = (ImageView) find(root, params.paddingRight);
        holder.adContainer = (ViewGroup) find(root, params.paddingBottom);
        holder.mediaContainer = (ViewGroup) find(root, params.adFlags);
        holder.extras = params.extras;
        List<View> clickViews = new ArrayList<>();
        if (holder.titleView != null) {
            holder.titleView.setText(ad.getTitle());
        }
        if (holder.descView != null) {
            holder.descView.setText(ad.getText());
        }
        if (holder.ctaView != null) {
            holder.ctaView.setText(ad.getCallToAction());
            clickViews.add(holder.ctaView);
        }
        ad.prepare(holder, clickViews);
    }

    private static View find(ViewGroup root, int id) {
        return id == 0 ? null : root.findViewById(id);
    }

    /** Shown and clicked come from the network; closed is the user's "not interested". */
    public void setEventListener(final AdCallback2 callback) {
        ad.setmNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdImpressed() {
                callback.onAdShown();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }
        });
        ad.setDislikeListener(new DislikeListener() {
            @Override
            public void onSelected(int position, String value) {
                callback.onAdClosed();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
