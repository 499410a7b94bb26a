package clean;

/**
 * EventBus event asking the home page to refresh its pager's pages.
 */
public class RefreshHomeAdEvent {
}
