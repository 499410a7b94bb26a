package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.text.TextUtils;

import clean.AdData;
import clean.AdInfo;
import clean.AdLoadListener;
import clean.AdSize;

/**
 * The home screen's SSP ad loader: loads the configured native ad for the home slot so the
 * mediation layer holds it ready for the home page; a() cancels and lets go of it.
 */
public class c {

    private final Context context;
    private i loader;
    private AdResponse ad;

    public c(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads the slot's ad; nothing is loaded without a slot id. A running load is dropped. */
    public void a(Context context, String unitId, String strategy) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        a();
        AdConfig config = new AdConfig.Builder(AdSize.NATIVE_TYPE_156_100).setRequestCount(1).build();
        loader = new i(this.context, unitId, strategy, config);
        loader.a(new AdLoadListener() {
            @Override
            public void onError(AdData error) {
            }

            @Override
            public void onFail(AdInfo adInfo, AdData error) {
                loader = null;
            }

            @Override
            public void onSuccess(AdResponse response, boolean isHighPriority) {
                ad = response;
                loader = null;
            }
        });
        loader.a();
    }

    /** Cancels a running load and drops the loaded ad. */
    public void a() {
        if (loader != null) {
            loader.d();
            loader = null;
        }
        ad = null;
    }
}
