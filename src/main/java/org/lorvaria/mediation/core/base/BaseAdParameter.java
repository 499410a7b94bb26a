package org.lorvaria.mediation.core.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import clean.AdMaterialType;
import clean.AdSize;

/**
 * The parameter of one source's request, filled by the mediation from the slot and the source
 * entry, and the times of the ad's events that its tracking reports.
 */
public class BaseAdParameter {

    /** The source's own ids as JSON: {"ad_pid": the network's placement id}. */
    public String placementJson;
    /** The app's slot id. */
    public String unitId;
    public String adPositionId;
    public String offerClass;
    public String sampleClassName;
    /** The network's short name and the source entry's tag. */
    public String sourceTag;
    public String sourceTypeTag;
    public String sessionId;
    /** The network (short name) whose app key serves the ad. */
    public String appKey;
    /** The network's placement id. */
    public String slotId;
    /** The app's slot the ad is shown in. */
    public String scene;
    public boolean supportDeepLink;
    public AdSize adSize;
    public AdMaterialType materialType;
    public long timeout;
    public long expireTime = 30 * 60 * 1000;
    public long timestamp;
    public int cost;
    public int slideIntervalTime;
    public View skipView;
    public boolean interWrapper;
    public String adTitle;
    public String adDescription;
    public String adIconUrl;

    public long loadStartTime;
    public long loadEndTime;
    public long impressionTime;
    public long clickTime;
    public long dismissTime;
    public long exposureTime;
    public long callShowAdTime;
    public long rewardTime;
    public long downloadFinishedTime;
    public long installedTime;

    private Bundle tracking(long since) {
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", unitId);
        bundle.putString("position_id", adPositionId);
        bundle.putString("source", sourceTag);
        bundle.putString("source_type", sourceTypeTag);
        bundle.putString("session_id", sessionId);
        bundle.putLong("duration", since > 0 ? SystemClock.elapsedRealtime() - since : 0);
        return bundle;
    }

    public Bundle getLoadTrackingParams() {
        Bundle bundle = tracking(0);
        bundle.putLong("duration", loadEndTime - loadStartTime);
        return bundle;
    }

    public Bundle getImpressionTrackingParams() {
        return tracking(loadEndTime);
    }

    public Bundle getClickTrackingParams() {
        return tracking(impressionTime);
    }

    public Bundle getDismissTrackingParams() {
        return tracking(impressionTime);
    }

    public Bundle getExposureTrackingParams() {
        return tracking(loadEndTime);
    }

    public Bundle getCallShowAdTrackingParams() {
        return tracking(loadEndTime);
    }

    public Bundle getRewardTrackingParams() {
        return tracking(impressionTime);
    }

    public Bundle getDownloadTrackers() {
        return tracking(clickTime);
    }

    public Bundle getInstallTrackers() {
        return tracking(downloadFinishedTime);
    }

    @Override
    public String toString() {
        return "unitId = " + unitId + ", source = " + sourceTypeTag + ", placement = " + placementJson;
    }
}
