package good.security;

/**
 * Where the user came from, for the statistics of the next click that reports it; each is used
 * once and cleared.
 */
public class PageStats {

    public static String pendingScene = "";
    public static String source = "";
    /** The result page shown last; cleared when it closes. */
    public static String lastPage = "";
}
