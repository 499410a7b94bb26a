package good.security;

/**
 * Fixed values of the result pages.
 */
public final class ResultPageConfig {

    /** The source reported when a result page was opened from nowhere in particular. */
    public static final String DEFAULT_SOURCE = "ResultPage";

    private ResultPageConfig() {
    }
}
