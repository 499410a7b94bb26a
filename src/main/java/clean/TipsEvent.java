package clean;

/**
 * Asks the file clean page to show its delete tips dialog.
 */
public class TipsEvent {
}
