package clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.kot.applock.AppLockSettings;
import com.kot.applock.R;

import good.security.AppLockService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The lock list: which installed apps are locked, and the grouped list of apps one can lock. */
public class AppLockManager {
    /** Packages of the installed apps that are locked, as last loaded. */
    public static final List<String> lockedApps = new CopyOnWriteArrayList<>();

    private static AppLockManager instance;
    private final Context context;
    private final LockStore lockStore = new LockStoreImpl();

    private AppLockManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLockManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppLockManager(context);
        }
        return instance;
    }

    /** Reads the locked packages that are still installed into {@link #lockedApps}. */
    public static void load(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> installed = new ArrayList<>();
        for (String packageName : new LockStoreImpl().getLockedPackages(context)) {
            try {
                pm.getApplicationInfo(packageName, 0);
                installed.add(packageName);
            } catch (PackageManager.NameNotFoundException ignore) {
                // Uninstalled while the app was not running: left out.
            }
        }
        Collections.sort(installed);
        lockedApps.clear();
        lockedApps.addAll(installed);
    }

    /** Loads the lock list and, when locking is on, starts the lock service. */
    public static void init(Context context) {
        load(context);
        if (AppLockSettings.getInstance(context).isLockEnabled()) {
            AppLockService.launchGuardService(context);
        }
    }

    /**
     * The apps with a launcher entry (the app itself left out), sorted by name, in two groups:
     * the locked ones first, then the others. Empty groups are left out.
     */
    public List<AppLockGroup> loadGroups() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, String> labels = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(context.getPackageName()) && !labels.containsKey(packageName)) {
                labels.put(packageName, String.valueOf(info.activityInfo.applicationInfo.loadLabel(pm)));
            }
        }
        Set<String> locked = lockStore.getLockedPackages(context);
        List<AppLockItem> lockedItems = new ArrayList<>();
        List<AppLockItem> otherItems = new ArrayList<>();
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            boolean isLocked = locked.contains(entry.getKey());
            AppLockItem item = new AppLockItem(entry.getKey(), entry.getValue(), isLocked);
            (isLocked ? lockedItems : otherItems).add(item);
        }
        final Collator collator = Collator.getInstance();
        Comparator<AppLockItem> byLabel = new Comparator<AppLockItem>() {
            @Override
            public int compare(AppLockItem a, AppLockItem b) {
                return collator.compare(a.label, b.label);
            }
        };
        Collections.sort(lockedItems, byLabel);
        Collections.sort(otherItems, byLabel);
        List<AppLockGroup> groups = new ArrayList<>();
        if (!lockedItems.isEmpty()) {
            groups.add(new AppLockGroup(context.getString(R.string.applock_group_locked), lockedItems));
        }
        if (!otherItems.isEmpty()) {
            groups.add(new AppLockGroup(context.getString(R.string.applock_group_other), otherItems));
        }
        return groups;
    }

    /** Locks or unlocks an app; the choice is stored and the lock service started if needed. */
    public void setLocked(String packageName, boolean locked) {
        lockStore.setLocked(context, packageName, locked);
        load(context);
        if (locked && AppLockSettings.getInstance(context).isLockEnabled()) {
            AppLockService.launchGuardService(context);
        }
    }
}
