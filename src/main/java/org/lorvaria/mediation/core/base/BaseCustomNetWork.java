package org.lorvaria.mediation.core.base;

import android.content.Context;

/**
 * An ad network's adapter for one kind of ad: the mediation creates the one whose
 * {@link #getSourceParseTag()} a slot's source names and hands it the source's parameter.
 */
public abstract class BaseCustomNetWork<P, L> {

    protected Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    /** Whether the network's SDK is in the app. */
    public abstract boolean isSupport();

    public abstract void loadAd(Context context, P parameter, L listener);

    public abstract void destroy();

    /** The tag of a slot's source entry ("tag:id") that picks this adapter. */
    public abstract String getSourceParseTag();

    /** The network's short name. */
    public abstract String getSourceTag();
}
