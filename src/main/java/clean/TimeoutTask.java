package clean;

public class TimeoutTask extends TimeoutTaskBase {

    @Override
    protected int getTimeoutMillis() {
        // Timeout of 30000 ms, that is 30 seconds.
        return 30000;
    }

    @Override
    protected void onError(int errorCode) {
    }

    @Override
    protected void onErrorWithMessage(int errorCode, String message) {
    }
}
