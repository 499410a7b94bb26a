package clean;

/**
 * A file clean page closed after a change to the files of a scan type; the scan of that type is
 * shown again.
 */
public class ScanTypeEvent {
    public final int type;

    public ScanTypeEvent(int type) {
        this.type = type;
    }
}
