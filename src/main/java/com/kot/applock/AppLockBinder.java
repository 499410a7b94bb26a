package com.kot.applock;

import android.content.ComponentName;
import android.content.Context;

import clean.AppLockChecker;
import clean.ScreenMonitor;

/** The module's side of {@link IAppLockService}: it acts on the app's lock state. */
class AppLockBinder extends IAppLockService.Stub {
    private final Context context;

    AppLockBinder(Context context) {
        this.context = context;
    }

    @Override
    public void setActive(boolean active) {
        AppLockChecker.screenUnlocked = active;
    }

    /** Locks the app now in front if it is on the lock list and not unlocked. */
    @Override
    public void notifyForegroundChanged() {
        ComponentName foreground = ScreenMonitor.getInstance(context).getForeground();
        if (foreground != null && AppLockChecker.isLockedApp(context, foreground.getPackageName())) {
            AppLockChecker.lockApp(context, foreground.getPackageName());
        }
    }
}
