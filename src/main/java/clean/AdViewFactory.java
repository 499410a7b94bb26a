package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cleanapp.av.R;

/**
 * The views a full-screen ad is laid out in.
 */
public class AdViewFactory {

    /**
     * The container with the title, description, icon, image, button, source and close views
     * that an AdViewParams names, for the ad of the slot.
     */
    public static ViewGroup createAdView(int adType, String offerClass, Context context) {
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.av_interstitial_ad, null, false);
    }
}
