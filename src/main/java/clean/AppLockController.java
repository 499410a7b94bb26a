package clean;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;

import com.tbu.lib.binder.BinderRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Host side of the app-lock library. It wires in the binder provider and supplies permission
 * checks, page tracking and confirm dialogs.
 */
public class AppLockController implements com.kot.applock.AppLockHost {

    private static String[] whitelistedPackages = {"com.android.settings", "com.android.packageinstaller",
            "com.zui.appsmanager", "com.google.android.packageinstaller"};
    private Context context = null;
    AppLockController.AppLockBinderProvider appLockProvider = null;
    private List<String> trackedPackages = new ArrayList<>();
    boolean initialized = false;
    private AccessibilityService accessibilityService = null;
    private Dialog dialog = null;

    public AppLockController(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        // Runs once. Later calls return early, so the provider and package name are set only on
        // the first call.
        if (this.initialized) {
            return;
        }
        initialized = true;
        appLockProvider = new AppLockBinderProvider(context);
        com.kot.applock.AppLock.setBinderProvider(appLockProvider);
        LockHostConfig.packageName = context.getPackageName();
    }

    @Override
    public boolean isPermissionGranted() {
        // Either usage access or the enabled accessibility service counts as granted.
        return PermissionUtils.hasUsageAccess(context) || AccessibilityUtils.isServiceEnabled(context);
    }

    @Override
    public void requestPermission() {
        PermissionGuide.open(context);
    }

    @Override
    public void trackPage(Object activity) {
        PageTracker.track(ClassUtils.resolveClass(activity).getSimpleName(), ClassUtils.resolveClass(activity).hashCode());
    }

    @Override
    public void trackPageWithTag(Object activity, String tag) {
        PageTracker.trackWithTag(ClassUtils.resolveClass(activity).getSimpleName(), ClassUtils.resolveClass(activity).hashCode(), tag);
    }

    @Override
    public int getLockedCount(boolean uninstallOnly) {
        return AppLockStats.count(context, uninstallOnly);
    }

    @Override
    public void showConfirmDialog(Context context, String title, String message, String leftButton, String rightButton,
                                  com.kot.applock.AppLockHost.DialogListener listener) {
        // Only one dialog is held at a time, and the previous one is dismissed before the field is
        // replaced.
        DialogUtils.dismiss(dialog);
        showDialog(context, title, message, leftButton, rightButton, listener);
        DialogUtils.show(dialog);
    }

    /**
     * 显示提示框
     */
    private void showDialog(final Context context, final String title, final String message, final String leftButton,
                            final String rightButton, final com.kot.applock.AppLockHost.DialogListener listener) {
        dialog = new good.security.PromptDialog.Builder(context) {

            @Override
            public void setupContent() {
                setTitle(title);
                setMessage(message);
                setLeftButton(leftButton);
                setRightButton(rightButton);
            }

            @Override
            public void onPositiveClick(good.security.PromptDialog dialog) {
                // Both buttons dismiss before notifying, and a null listener is allowed.
                DialogUtils.dismiss(dialog);
                if (null != listener) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onNegativeClick(good.security.PromptDialog dialog) {
                DialogUtils.dismiss(dialog);
                if (null != listener) {
                    listener.onCancel();
                }
            }

            @Override
            public void onCloseClick(good.security.PromptDialog dialog) {

            }

            @Override
            public void onBackClick(good.security.PromptDialog dialog) {

            }
        }.build();
        // Cancelling the dialog also reports onCancel, the same event the negative button sends.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void showConfirmDialogOfType(Context context, String title, String message, String leftButton, String rightButton,
                                        com.kot.applock.AppLockHost.DialogListener listener, int type) {
        DialogUtils.dismiss(dialog);
        showDialog(context, title, message, leftButton, rightButton, listener);
        // The window type is set after building and before showing, since it must be in place
        // before the window is added.
        dialog.getWindow().setType(type);
        DialogUtils.show(dialog);
    }

    @Override
    public void dismissDialog() {
        DialogUtils.dismiss(dialog);
        // Cleared after dismissing, so the next show builds a fresh dialog.
        dialog = null;
    }

    private static class AppLockBinderProvider implements com.kot.applock.AppLock.BinderProvider {
        private Context appContext = null;
        private com.kot.applock.IAppLockService appLockBinder = null;

        AppLockBinderProvider(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public com.kot.applock.IAppLockService getService() {
            loadBinder();
            return appLockBinder;
        }

        private void loadBinder() {
            IBinder iBinder = BinderRegistry.getBinder(appContext, "key_applock");
            if (null != iBinder) {
                try {
                    appLockBinder = com.kot.applock.IAppLockService.Stub.asInterface(iBinder);
                } catch (Exception ignore) {

                }
            }
        }
    }

    @Override
    public void setLockType(int lockType) {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }
}
