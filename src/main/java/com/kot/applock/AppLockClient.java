package com.kot.applock;

import android.os.RemoteException;

/**
 * Calls the lock service through the binder provider that the host set; without a provider or a
 * published service the calls do nothing.
 */
public class AppLockClient {
    private static final AppLockClient INSTANCE = new AppLockClient();

    public static AppLockClient getInstance() {
        return INSTANCE;
    }

    private IAppLockService service() {
        AppLock.BinderProvider provider = AppLock.getBinderProvider();
        return provider == null ? null : provider.getService();
    }

    public void setActive(boolean active) throws RemoteException {
        IAppLockService service = service();
        if (service != null) {
            service.setActive(active);
        }
    }

    public void notifyForegroundChanged() throws RemoteException {
        IAppLockService service = service();
        if (service != null) {
            service.notifyForegroundChanged();
        }
    }
}
