package clean;

/**
 * Hears a native ad's impression and click.
 */
public interface NativeEventListener {

    void onAdImpressed();

    void onAdClicked();
}
