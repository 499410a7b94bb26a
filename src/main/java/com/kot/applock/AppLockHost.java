package com.kot.applock;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

/**
 * What the app-lock module needs from the app that carries it: permission state, page tracking
 * and confirm dialogs. The app hands one to {@link AppLock#init}.
 */
public interface AppLockHost {

    void init();

    boolean isPermissionGranted();

    void requestPermission();

    void trackPage(Object activity);

    void trackPageWithTag(Object activity, String tag);

    int getLockedCount(boolean uninstallOnly);

    void showConfirmDialog(Context context, String title, String message, String leftButton, String rightButton,
                           DialogListener listener);

    void showConfirmDialogOfType(Context context, String title, String message, String leftButton, String rightButton,
                                 DialogListener listener, int type);

    void dismissDialog();

    void setLockType(int lockType);

    void onAccessibilityEvent(AccessibilityEvent accessibilityEvent);

    /** Answer of a confirm dialog: the right button confirms, the left one or back cancels. */
    interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
