package good.security;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayDeque;
import java.util.List;

/**
 * The app's accessibility service. Once the user switches it on, it stops apps for boost and
 * battery saver by pressing "Force stop" on each app's details page, and on request turns on the
 * switch of a settings page the guide opened.
 */
public class AccessibilityService2 extends AccessibilityService {

    /** Stops the apps named in EXTRA_PACKAGES (a string array list), one after another. */
    public static final String ACTION_STOP_APPS = "com.cleanerapp.filesgo.service.STOP_APPS";
    public static final String EXTRA_PACKAGES = "extra_packages";

    /** A page that shows no button in this time is passed over. */
    static final long STEP_TIMEOUT_MS = 5000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_FORCE_STOP = 1;
    private static final int STATE_CONFIRM = 2;

    private static AccessibilityService2 connected;
    private static boolean switchOnRequested;

    private final ArrayDeque<String> pending = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopNext();
        }
    };
    private int state = STATE_IDLE;

    public static boolean isConnected() {
        return connected != null;
    }

    public static boolean isStoppingApps() {
        return connected != null && connected.state != STATE_IDLE;
    }

    /** The next settings page that shows gets its first switched-off option turned on. */
    public static void requestSwitchOn() {
        switchOnRequested = true;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = this;
        PermissionGuide.accessibilityEnabled = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP_APPS.equals(intent.getAction())) {
            List<String> packages = intent.getStringArrayListExtra(EXTRA_PACKAGES);
            if (packages != null) {
                pending.addAll(packages);
            }
            if (connected == this && state == STATE_IDLE) {
                stopNext();
            }
        }
        return START_NOT_STICKY;
    }

    /** Opens the details page of the next app, or goes back from the last one when all are done. */
    private void stopNext() {
        handler.removeCallbacks(timeout);
        String pkg = pending.poll();
        if (pkg == null) {
            if (state != STATE_IDLE) {
                state = STATE_IDLE;
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
            return;
        }
        state = STATE_FORCE_STOP;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(intent);
        } catch (Exception e) {
            stopNext();
            return;
        }
        handler.postDelayed(timeout, STEP_TIMEOUT_MS);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            root = event.getSource();
        }
        if (root == null) {
            return;
        }
        if (state == STATE_FORCE_STOP) {
            AccessibilityNodeInfo button = findByText(root, settingsLabel("force_stop", "Force stop"));
            if (button != null) {
                if (button.isEnabled()) {
                    click(button);
                    state = STATE_CONFIRM;
                } else {
                    // Already stopped: the button is greyed out.
                    stopNext();
                }
            }
        } else if (state == STATE_CONFIRM) {
            AccessibilityNodeInfo ok = findByText(root, settingsLabel("dlg_ok", getString(android.R.string.ok)));
            if (ok != null) {
                click(ok);
                stopNext();
            }
        } else if (switchOnRequested) {
            AccessibilityNodeInfo option = findUnchecked(root);
            if (option != null) {
                switchOnRequested = false;
                click(option);
            }
        }
    }

    /** The label as the system settings app words it, for the device's language. */
    private String settingsLabel(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication("com.android.settings");
            int id = res.getIdentifier(name, "string", "com.android.settings");
            if (id != 0) {
                return res.getString(id);
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo node, String text) {
        if (node == null) {
            return null;
        }
        CharSequence nodeText = node.getText();
        if (nodeText != null && TextUtils.equals(nodeText.toString().trim().toLowerCase(),
                text.trim().toLowerCase())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo findUnchecked(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        if (node.isCheckable() && !node.isChecked() && node.isEnabled()) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findUnchecked(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the node, or the nearest clickable parent when the text itself is not clickable. */
    private static void click(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        (target != null ? target : node).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeout);
        if (connected == this) {
            connected = null;
        }
        super.onDestroy();
    }
}
