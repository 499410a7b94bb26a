package clean;

/**
 * Home card of WhatsApp files found by the scan.
 */
public class WhatsAppCleaner extends CleanCard {

    @Override
    public int getType() {
        return 33;
    }
}
