package clean;

/**
 * The parts of a native ad view that a click may be taken on.
 */
public enum CtaViewType {
    CONTAINER, TITLE, DESCRIPTION, ICON, MEDIA, CTA
}
