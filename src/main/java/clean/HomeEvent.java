package clean;

/**
 * EventBus event telling the home page to act; type 1 means the permissions are granted and the
 * home cards may scan.
 */
public class HomeEvent {
    public final int type;

    public HomeEvent(int type) {
        this.type = type;
    }
}
