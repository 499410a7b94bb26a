package clean;

/**
 * How a slot's ads are loaded: their size, count, timeout, and whether a cached ad may serve.
 */
public interface AdLoadConfig {

    boolean isAutoRefreshFlag();

    long getTimeout();

    boolean isShowClose();

    AdSize getAdSize();

    int getAdCount();

    boolean isCacheAllowed();
}
