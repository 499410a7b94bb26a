package clean;

/**
 * Hears the download and install of an app-install ad's app.
 */
public interface AdInstallListener {

    void onDownloadStart(String name);

    void onDownloadFailed(String name);

    void onDownloadFinished(String name);

    void onInstalled(String name);
}
