package good.security;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.cleanerapp.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import clean.PrefUtils;

/**
 * Memory boost: finds the running third-party apps the device reports, stops them with
 * ActivityManager.killBackgroundProcesses and reports the freed memory (KB) on the main thread.
 */
public class NotificationBoostHelper {

    public interface BoostCallback {
        void onBoostFinished(long freedMem, int apps, List<ProcessRunningInfo> infos);

        void onMemoryScanned(long mem);

        void onProcessesScanned(List<ProcessRunningInfo> runningInfos);

        void onNonStoppedProcesses(List<String> nonStoppedProcesses);
    }

    private final Context context;
    private final String from;
    private final BoostCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NotificationBoostHelper(Context context, String from, BoostCallback callback) {
        this.context = context.getApplicationContext();
        this.from = from;
        this.callback = callback;
    }

    /** A boost runs unless one already ran within the last 10 minutes. */
    public static boolean canBoost(Context context) {
        return !BoostState.isRecentlyBoosted(context);
    }

    /** Scans and stops on a worker thread; the callbacks arrive on the main thread. */
    public void startBoost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boost();
            }
        }, "memory-boost-" + from).start();
    }

    private void boost() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ProcessRunningInfo> running = scanRunningApps(context);
        long memory = 0;
        for (ProcessRunningInfo info : running) {
            memory += info.memoryKb;
        }
        final long scannedMem = memory;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMemoryScanned(scannedMem);
                callback.onProcessesScanned(running);
            }
        });

        for (ProcessRunningInfo info : running) {
            am.killBackgroundProcesses(info.packageName);
        }

        // An app whose process is still listed after the kill was not stopped.
        final List<String> nonStopped = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> after = am.getRunningAppProcesses();
        if (after != null) {
            for (ProcessRunningInfo info : running) {
                for (ActivityManager.RunningAppProcessInfo p : after) {
                    if (p.pkgList != null && contains(p.pkgList, info.packageName)) {
                        nonStopped.add(info.packageName);
                        break;
                    }
                }
            }
        }
        // Every app asked to stop is counted; only the memory of those gone counts as freed.
        long freed = 0;
        for (ProcessRunningInfo info : running) {
            if (!nonStopped.contains(info.packageName)) {
                freed += info.memoryKb;
            }
        }
        final long freedMem = freed;
        final int stoppedApps = running.size();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onNonStoppedProcesses(nonStopped);
                callback.onBoostFinished(freedMem, stoppedApps, running);
            }
        });
    }

    /**
     * Running third-party apps other than this one and those on the boost whitelist
     * ({@link CoreService#KEY_WHITELIST}), with the PSS of their processes in KB.
     */
    public static List<ProcessRunningInfo> scanRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Set<String> whitelist = PrefUtils.getStringSet(context, CoreService.KEY_WHITELIST);
        Map<String, ProcessRunningInfo> result = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            long pss = 0;
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{process.pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                pss = infos[0].getTotalPss();
            }
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || whitelist.contains(pkg)) {
                    continue;
                }
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                ProcessRunningInfo info = result.get(pkg);
                if (info == null) {
                    info = new ProcessRunningInfo(pkg, String.valueOf(pm.getApplicationLabel(ai)), 0);
                    result.put(pkg, info);
                }
                info.memoryKb += pss;
            }
        }
        return new ArrayList<>(result.values());
    }

    private static boolean contains(String[] list, String value) {
        for (String s : list) {
            if (value.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
