package clean;

/**
 * The latest image and chat-app scan results, kept for the float menu's shortcuts.
 */
public class MediaResultCache {
    private static final MediaResultCache INSTANCE = new MediaResultCache();

    private CleanManager.ScanResult imageResult;
    private CleanManager.ScanResult weChatResult;

    public static MediaResultCache getInstance() {
        return INSTANCE;
    }

    public CleanManager.ScanResult getImageResult() {
        return imageResult;
    }

    public void setImageResult(CleanManager.ScanResult result) {
        this.imageResult = result;
    }

    public CleanManager.ScanResult getWeChatResult() {
        return weChatResult;
    }

    public void setWeChatResult(CleanManager.ScanResult result) {
        this.weChatResult = result;
    }
}
