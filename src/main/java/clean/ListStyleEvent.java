package clean;

/**
 * Tells the file page of a page index to show its files as a list or a grid.
 */
public class ListStyleEvent {
    public boolean listMode;
    public int page;
}
