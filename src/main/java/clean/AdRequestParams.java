package clean;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * The parameter of one native source's request: the base parameter and what only native requests
 * ask for. The placement JSON, timeout, deep-link support, banner slide interval and the load times
 * are the base parameter's own fields.
 */
public class AdRequestParams extends BaseAdParameter {

    /** How many ads to ask the network for. */
    public int adCount;
    /** The express view's width and height in dp; 0 leaves them to the adapter or the network. */
    public int adWidth;
    public int adHeight;
    /** The horizontal margin, in dp, taken off the express view's width. */
    public int adMargin;
    /** Whether a video ad starts muted. */
    public boolean muted;
    /** Whether the ad takes the whole screen (a draw ad sized to the display). */
    public boolean fullScreen;
}
