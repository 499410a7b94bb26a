package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.avengine.VirusEngine;
import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.helper.AvSettingsPrefs;
import com.cleanapp.av.lib.helper.VirusUpdateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The full scan: walks the installed packages and the .apk files on storage, has the engine rate
 * each one not on the whitelist, and stores what it found in {@link ThreatStore}; real-time
 * protection does the same for each app installed. Also the scan state the pages show.
 */
public class AntivirusModule {

    /** A scan older than this turns a safe state into "scan again" (state 6). */
    private static final long RESCAN_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final String PREFS = "av_scan";

    private static final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    /** Threats the running scan found and has not stored yet. */
    private static final List<AvInfo> pending = new CopyOnWriteArrayList<>();
    private static volatile boolean cancelled;
    private static volatile boolean scanning;

    private static Context context() {
        return AppContext.getContext();
    }

    /** Starts a scan on its own thread, or only adds the listener when one is running. */
    public static synchronized void startFullScan(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (scanning) {
            return;
        }
        scanning = true;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runScan(context());
            }
        }, "av-full-scan").start();
    }

    public static void stopScan() {
        cancelled = true;
    }

    public static void removeScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /** Runs a scan on the calling thread. */
    static void runScan(Context context) {
        pending.clear();
        for (ScanListener l : listeners) {
            l.onScanStart();
        }
        Throwable error = null;
        try {
            VirusEngine engine = loadEngine(context);
            if (engine == null) {
                throw new IllegalStateException("no virus DB installed");
            }
            Set<String> whitelist = AvSettingsPrefs.getWhitelist(context);
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<File> files = new ArrayList<>();
            collectApks(Environment.getExternalStorageDirectory(), files);
            int total = packages.size() + files.size();
            int done = 0;
            for (PackageInfo info : packages) {
                if (cancelled) {
                    break;
                }
                String label = info.applicationInfo != null ? String.valueOf(info.applicationInfo.loadLabel(pm)) : info.packageName;
                scanItem(label, info.packageName, info.packageName, null, engine.scanPackage(info.packageName), whitelist);
                progress(++done, total);
            }
            for (File file : files) {
                if (cancelled) {
                    break;
                }
                scanItem(file.getName(), file.getAbsolutePath(), null, file.getAbsolutePath(), engine.scanFile(file), whitelist);
                progress(++done, total);
            }
        } catch (Throwable e) {
            error = e;
        }
        List<AvInfo> detected = new ArrayList<>(pending);
        ThreatStore.addAll(context, detected);
        pending.clear();
        if (error == null && !cancelled) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong("last_scan_time", System.currentTimeMillis()).apply();
        }
        scanning = false;
        for (ScanListener l : listeners) {
            if (error != null) {
                l.onError(detected, error);
            } else if (cancelled) {
                l.onCancel(detected);
            } else {
                l.onSuccess(detected);
            }
        }
    }

    /** The engine over the virus DB, brought up to the shipped list first when auto-update is on. */
    private static VirusEngine loadEngine(Context context) {
        if (AvSettingsPrefs.isAutoUpdateEnabled(context)) {
            VirusUpdateHelper.update(context);
        }
        return VirusUpdateHelper.loadEngine(context);
    }

    /**
     * Real-time protection: while it is on, the engine rates a newly installed app, and a threat
     * goes into the store the full scan fills. Off, nothing is scanned.
     */
    public static void scanInstalledPackage(Context context, String packageName) {
        if (!AvSettingsPrefs.isRealTimeProtectionEnabled(context)) {
            return;
        }
        VirusEngine engine = loadEngine(context);
        AvInfo info = engine == null ? null : threat(AppLabelUtil.getAppLabel(context, packageName), packageName,
                packageName, null, engine.scanPackage(packageName), AvSettingsPrefs.getWhitelist(context));
        if (info != null) {
            ThreatStore.addAll(context, Collections.singletonList(info));
        }
    }

    private static void scanItem(String name, String itemId, String packageName, String path,
                                 VirusEngine.Result result, Set<String> whitelist) {
        for (ScanListener l : listeners) {
            l.onScanItem(name, itemId);
        }
        AvInfo info = threat(name, itemId, packageName, path, result, whitelist);
        if (info == null) {
            return;
        }
        pending.add(info);
        for (ScanListener l : listeners) {
            l.onThreatFound(info);
        }
    }

    /** The threat the engine's verdict makes of an item; null when it is clean or whitelisted. */
    private static AvInfo threat(String name, String itemId, String packageName, String path,
                                 VirusEngine.Result result, Set<String> whitelist) {
        if (result == null || whitelist.contains(itemId)) {
            return null;
        }
        AvInfo info = new AvInfo();
        info.name = name;
        info.packageName = packageName;
        info.path = path;
        info.riskLevel = result.riskLevel;
        info.virusName = result.virusName;
        return info;
    }

    private static void progress(int done, int total) {
        for (ScanListener l : listeners) {
            l.onProgress(done * 100 / total);
            l.onScanUpdate();
        }
    }

    private static void collectApks(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectApks(child, out);
            } else if (child.getName().toLowerCase().endsWith(".apk")) {
                out.add(child);
            }
        }
    }

    /** Forgets the running scan's findings and the stored threats, for a new scan. */
    public static void reset(Context context) {
        pending.clear();
        ThreatStore.clear(context);
    }

    /** Threats the running scan found and has not stored yet. */
    public static int getPendingCount() {
        return pending.size();
    }

    public static long getLastScanTime() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("last_scan_time", 0);
    }

    /**
     * 4 a high-risk threat stored (by a scan or real-time protection), 3 only low-risk ones; 0
     * never scanned; 6 the last scan is over a week old; 2 safe with whitelisted risks; 1 safe.
     */
    public static int getScanStatus(Context context) {
        List<AvInfo> threats = ThreatStore.getThreats(context);
        if (!threats.isEmpty()) {
            for (AvInfo info : threats) {
                if (info.riskLevel == 1) {
                    return 4;
                }
            }
            return 3;
        }
        long last = getLastScanTime();
        if (last == 0) {
            return 0;
        }
        if (System.currentTimeMillis() - last > RESCAN_INTERVAL) {
            return 6;
        }
        return AvSettingsPrefs.hasWhitelistedRisk(context) ? 2 : 1;
    }

    /** Whether this app may install packages from unknown sources. */
    public static boolean isInstallApkPermissionOpened(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().canRequestPackageInstalls();
    }

    public static boolean hasVirusDb(Context context) {
        return VirusUpdateHelper.getDbFile(context).exists();
    }

    public static String getDbVersion() {
        return VirusUpdateHelper.getDbVersion(context());
    }

    public static long getDbUpdateTime() {
        return VirusUpdateHelper.getDbUpdateTime(context());
    }
}
