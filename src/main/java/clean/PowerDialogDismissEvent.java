package clean;

/**
 * Posted on the EventBus to close the battery saver popup.
 */
public class PowerDialogDismissEvent {
}
