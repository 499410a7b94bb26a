package clean;

/**
 * The file clean page reloads the visible page's files.
 */
public class RefreshDataEvent {
}
