package clean;

/**
 * Told whether an image load into a view worked.
 */
public interface ImageLoadCallback {
    void onSuccess();

    void onFailed();
}
