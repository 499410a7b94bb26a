package clean;

/**
 * Home card of documents found by the scan.
 */
public class DocumentCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 10;
    }
}
