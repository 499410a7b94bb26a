package good.security;

/**
 * A guide shown over another app's settings page; the activity that started it dismisses it when
 * the user comes back.
 */
public interface GuideTask {

    void dismiss();
}
