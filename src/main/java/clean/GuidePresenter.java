package clean;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import good.security.PermissionGuide;

/**
 * Watches the accessibility step of the guide: it tells the listener when the user switches
 * AccessibilityService2 on, or that the step is skipped because it already was.
 */
public class GuidePresenter {

    public interface GuidePresenterListener {
        /** Accessibility was already on when the guide started. */
        void onGuideSkipped();

        /** The user switched accessibility on, so that step of the guide is over. */
        void onGuideStopped();

        void onPresenterDetached();
    }

    private final Context context;
    private GuidePresenterListener listener;
    private ContentObserver observer;

    public GuidePresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(GuidePresenterListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (AccessibilityUtil.isServiceEnabled(false)) {
            PermissionGuide.accessibilityEnabled = true;
            if (listener != null) {
                listener.onGuideSkipped();
            }
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                if (!AccessibilityUtil.isServiceEnabled(false)) {
                    return;
                }
                PermissionGuide.accessibilityEnabled = true;
                release();
                if (listener != null) {
                    listener.onGuideStopped();
                }
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, observer);
    }

    public void release() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
