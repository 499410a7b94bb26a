package clean;

/**
 * The latest image and chat-app scan results, kept for the float menu's shortcuts.
 */
public class MediaResultCache {
    private static final MediaResultCache INSTANCE = new MediaResultCache();

    private CleanManager.CleanResult imageResult;
    private CleanManager.CleanResult weChatResult;

    public static MediaResultCache getInstance() {
        return INSTANCE;
    }

    public CleanManager.CleanResult getImageResult() {
        return imageResult;
    }

    public void setImageResult(CleanManager.CleanResult result) {
        this.imageResult = result;
    }

    public CleanManager.CleanResult getWeChatResult() {
        return weChatResult;
    }

    public void setWeChatResult(CleanManager.CleanResult result) {
        this.weChatResult = result;
    }
}
