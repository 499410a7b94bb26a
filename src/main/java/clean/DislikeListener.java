package clean;

/**
 * Hears the user's answer to an ad's "not interested" dialog.
 */
public interface DislikeListener {

    void onSelected(int position, String value);

    void onCancel();
}
