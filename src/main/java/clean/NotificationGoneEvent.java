package clean;

/**
 * EventBus event: the notification cleaner was opened, so its "new" mark on the tools tab goes.
 */
public class NotificationGoneEvent {
}
