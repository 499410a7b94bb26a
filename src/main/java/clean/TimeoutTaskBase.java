package clean;

/**
 * A task that gives up after {@link #getTimeoutMillis()} and reports its errors by code.
 */
public abstract class TimeoutTaskBase {

    protected abstract int getTimeoutMillis();

    protected abstract void onError(int errorCode);

    protected abstract void onErrorWithMessage(int errorCode, String message);
}
