package clean;

import java.lang.reflect.Method;

/**
 * Told by {@link SplashEventListenerHandler} when a splash ad is over.
 */
public interface AdCallback {

    void onAdDismissed(Method method);
}
