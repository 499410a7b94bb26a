package clean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stands between a splash ad and the app's listener: the callbacks that end the ad (skip, time
 * out) go to the ad first, which hands them on through {@link #dispatch(Method)} and then
 * destroys itself; the others reach the listener at once.
 */
public class SplashEventListenerHandler implements InvocationHandler {

    private SplashEventListener listener;
    private AdCallback callback;

    public SplashEventListenerHandler(SplashEventListener listener) {
        this.listener = listener;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        String name = method.getName();
        if (callback != null && ("onAdSkip".equals(name) || "onAdTimeout".equals(name))) {
            callback.onAdDismissed(method);
        } else {
            dispatch(method);
        }
        return null;
    }

    public void dispatch(Method method) {
        if (listener != null) {
            try {
                method.invoke(listener);
            } catch (Exception ignored) {
            }
        }
    }

    public void release() {
        listener = null;
        callback = null;
    }
}
