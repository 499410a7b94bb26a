package clean;

/**
 * Asks the file page of a page index to sort its files (0 date, 4 date reverse, 1 size, 2 name).
 */
public class SortEvent {
    public int page;
    public int sortType;
}
