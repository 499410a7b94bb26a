package clean;

/**
 * EventBus event asking the home screen to refresh its home ad.
 */
public class HomeRefreshEvent {
}
