package clean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * The app's views that a native ad is bound into by {@link NativeAd#prepare}. Any view may be
 * null when the layout has none.
 */
public class NativeAdContainer2 {

    /** The ad's root layout: the click root of a native ad, the parent of an express ad's view. */
    public ViewGroup container;
    /**
     * The slot for the network's own content: its logo or ad label in a native layout, the banner
     * itself in a banner layout.
     */
    public ViewGroup adContainer;
    /** Where the main image or video goes. */
    public ViewGroup mediaContainer;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    /** The call-to-action button. */
    public TextView ctaView;
    /** Whether a media view added to {@link #mediaContainer} fills its height. */
    public boolean matchParentHeight;
    /** Where in {@link #container} a banner goes: 0 (the container's default), Gravity.TOP or Gravity.BOTTOM. */
    public int position;
    /** The context the landing pages of the ad's network are opened from. */
    public Context context;
    /** The landing-page option handed to the network's landing page. */
    public Object landingPageOption;
    /** Extra values the network's view registration takes. */
    public Map<String, Integer> extras;
}
