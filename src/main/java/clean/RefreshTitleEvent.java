package clean;

/**
 * A file page's selected size changed; the header shows it.
 */
public class RefreshTitleEvent {
    public int id;
    public long selectedSize;
}
