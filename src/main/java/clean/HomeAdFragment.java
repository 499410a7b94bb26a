package clean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import good.security.AdCache;

/**
 * Second page of the home pager: the page ad (place 320) waiting in the ad cache, with a close
 * button.
 */
public class HomeAdFragment extends BaseFragment {

    /** Told when the user closes the page, or when the shown ad should be replaced. */
    public interface Listener {
        void onClose();

        void onReload();
    }

    private Listener listener;
    private ViewGroup adContainer;
    private org.lorvaria.mediation.openapi.AdResponse ad;

    public static HomeAdFragment newInstance() {
        return new HomeAdFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_ad, container, false);
        adContainer = root.findViewById(R.id.fl_home_ad);
        root.findViewById(R.id.tv_home_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        showWaitingAd();
        return root;
    }

    /**
     * Shows the waiting page ad when the page is in view (scrolledAway false); once the page was
     * scrolled away after its ad was shown, asks the listener for a new one.
     */
    public void refresh(Activity activity, boolean scrolledAway) {
        if (activity == null) {
            return;
        }
        if (scrolledAway) {
            if (ad != null && ad.isAdDisplayed() && listener != null) {
                listener.onReload();
            }
            return;
        }
        showWaitingAd();
    }

    private void showWaitingAd() {
        if (adContainer == null || !AdCache.getInstance().isPageAdReady(320)) {
            return;
        }
        ad = AdCache.getInstance().takeNativeAd(320, false);
        adContainer.removeAllViews();
        View adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.layout_func_ad, adContainer, false);
        adContainer.addView(adView);
        ad.bind(FuncListAdapter.nativeAdParams((ViewGroup) adView));
    }
}
