package org.lorvaria.mediation.core.base;

import clean.ResolveAdData;

/**
 * One loaded (or loading) ad of a source: its request parameter and the values copied from it.
 */
public abstract class AbstractAd<P> {

    public P mBaseAdParameter;
    public long mExpireTime;
    public long mTimestamp;
    public String sampleClassName;
    public String sourceTag;
    public String sourceTypeTag;
    public String SessionId;

    public abstract String getPlacementId();

    public abstract boolean isExpired();

    public abstract boolean isValidAd();

    public abstract int getCost();

    public abstract long getExpiredTime();

    /** What the network tells of the advertiser; none unless the adapter resolves it. */
    public ResolveAdData getResolveAdData() {
        return null;
    }
}
