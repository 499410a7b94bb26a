import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host here (README: start command), not a test: Robolectric creates the App,
 * this launches the manifest's launcher activity, runs the main looper, starts each activity
 * that the app asks for as Android would, prints each screen's visible text and saves a PNG of
 * it in target/screens. -Dtap="Text,Text2" taps, on the screen that shows it, the first view with
 * each text in turn, as a user would ("BACK" presses back); -Dseconds=N is how long the clock
 * runs (default 30); -Dstorage=DIR copies DIR's files onto the device's external storage first.
 * A screen that finishes returns to the one below it; the last screen is shown again at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Host.DeviceActivityManager.class, Host.DeviceUsageStats.class})
public class Host {

    /** Usage events, added by the device while the app's worker thread reads them. */
    @org.robolectric.annotation.Implements(android.app.usage.UsageStatsManager.class)
    public static class DeviceUsageStats extends org.robolectric.shadows.ShadowUsageStatsManager {
        @Override
        @org.robolectric.annotation.Implementation
        protected android.app.usage.UsageEvents queryEvents(long beginTime, long endTime) {
            synchronized (DeviceUsageStats.class) {
                return super.queryEvents(beginTime, endTime);
            }
        }

        @Override
        public void addEvent(android.app.usage.UsageEvents.Event event) {
            synchronized (DeviceUsageStats.class) {
                super.addEvent(event);
            }
        }
    }

    /** The device's processes: each -Dapps app with memory runs until the app stops it. */
    @org.robolectric.annotation.Implements(android.app.ActivityManager.class)
    public static class DeviceActivityManager extends org.robolectric.shadows.ShadowActivityManager {
        static final java.util.Map<Integer, Integer> memoryMb = new java.util.HashMap<>();
        static final List<android.app.ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected android.os.Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            android.os.Debug.MemoryInfo[] infos = new android.os.Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new android.os.Debug.MemoryInfo();
                infos[i].otherPss = memoryMb.getOrDefault(pids[i], 0) * 1024;
            }
            return infos;
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            if (running.removeIf(p -> Arrays.asList(p.pkgList).contains(packageName))) {
                System.out.println("[stopped] " + packageName);
            }
            update(this);
        }

        /** 4 GB of memory, 1 GB of it the system's, the rest the running apps'. */
        static void update(org.robolectric.shadows.ShadowActivityManager shadow) {
            long used = 1024;
            for (android.app.ActivityManager.RunningAppProcessInfo process : running) {
                used += memoryMb.get(process.pid);
            }
            android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
            info.totalMem = 4096L << 20;
            info.availMem = info.totalMem - (used << 20);
            info.threshold = 256L << 20;
            shadow.setMemoryInfo(info);
            shadow.setProcesses(new ArrayList<>(running));
        }
    }

    private final List<String> taps = new ArrayList<>();
    private final List<Activity> stack = new ArrayList<>();
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<android.app.Service>> services =
            new java.util.HashMap<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<Activity>> controllers =
            new java.util.HashMap<>();
    private int screens;
    private int sent, received;
    private final String[] picked = System.getProperty("pick", "").isEmpty() ? new String[0]
            : System.getProperty("pick").split(",");
    private int picks;
    private int toasts;
    private static final String LAUNCHER = "com.android.launcher3";
    /** The notifications in the status bar: package, title, text; and the app's bound listener. */
    private final List<String[]> bar = new ArrayList<>();
    private android.service.notification.NotificationListenerService listener;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Native graphics looks up its java.nio buffer classes on first use; from a decode thread that lookup can fail and abort.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        String tapList = System.getProperty("tap", "");
        if (!tapList.isEmpty()) {
            taps.addAll(Arrays.asList(tapList.split(",(?! )"))); // ", " stays in a text
        }
        // The user allows what the app asks for.
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        String maker = System.getProperty("maker", "");
        if (!maker.isEmpty()) {
            org.robolectric.shadows.ShadowBuild.setManufacturer(maker);
            org.robolectric.shadows.ShadowBuild.setBrand(maker);
        }
        // The device: shared storage mounted, 32 GB of which 12 GB are used.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (File volume : new File[]{android.os.Environment.getExternalStorageDirectory(),
                android.os.Environment.getDataDirectory()}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(volume, 8 * 1024 * 1024, 5 * 1024 * 1024, 5 * 1024 * 1024);
        }
        // Other apps on the device, by package name, each launchable; pkg:MB runs it in the
        // background with that much memory. The launcher is the home screen.
        install(app, LAUNCHER, Intent.CATEGORY_HOME).flags |= android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        for (String entry : System.getProperty("apps", "").split(",")) {
            if (!entry.isEmpty()) {
                String pkg = entry.split(":")[0];
                install(app, pkg, Intent.CATEGORY_LAUNCHER);
                if (entry.contains(":")) {
                    int pid = 1000 + DeviceActivityManager.running.size();
                    DeviceActivityManager.memoryMb.put(pid, Integer.parseInt(entry.split(":")[1]));
                    DeviceActivityManager.running.add(new android.app.ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg}));
                }
            }
        }
        DeviceActivityManager.update(shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)));
        // The device's temperature comes with the battery broadcast; its thermal zones are not
        // the build machine's, and none can be read.
        java.lang.reflect.Field zones = Class.forName("clean.WeatherInfo").getDeclaredField("thermalDir");
        zones.setAccessible(true);
        zones.set(null, new File(app.getCacheDir(), "thermal"));
        battery(app, 80, false);
        wifi(app, System.getProperty("wifi", ""));
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) {
            copy(new File(storage), android.os.Environment.getExternalStorageDirectory());
        }
        for (String video : System.getProperty("video", "").split(",")) {
            if (!video.isEmpty()) {
                video(video.split(":"));
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!System.getProperty("url", "").isEmpty()) {
            // opened from a link, as a notification or another app opens it
            launch.putExtra("url", System.getProperty("url"));
        }
        Activity current = open(launch);
        long seconds = Long.getLong("seconds", 30);
        String[] traffic = System.getProperty("traffic", "0:0").split(":");
        for (long s = 0; s < seconds && current != null; s++) {
            Thread.sleep(100); // background work gets real time too
            sent += Integer.parseInt(traffic[0]) * 1024;
            received += Integer.parseInt(traffic[1]) * 1024;
            org.robolectric.shadows.ShadowTrafficStats.setTotalTxBytes(sent);
            org.robolectric.shadows.ShadowTrafficStats.setTotalRxBytes(received);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent service = shadowOf(app).getNextStartedService(); service != null;
                    service = shadowOf(app).getNextStartedService()) {
                startService(service);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity opened = open(next);
                current = opened != null ? opened : current;
            } else if (!taps.isEmpty() && "BACK".equals(taps.get(0))) {
                System.out.println("[tap] " + taps.remove(0));
                current.onBackPressed();
            } else if (!taps.isEmpty() && device(app, current, taps.get(0))) {
                System.out.println("[device] " + taps.remove(0));
                shadowOf(Looper.getMainLooper()).idle();
                show(current);
            } else if (!taps.isEmpty() && act(current, taps.get(0))) {
                System.out.println("[tap] " + taps.remove(0));
                shadowOf(Looper.getMainLooper()).idle();
                show(current);
            }
            if (current.isFinishing() && shadowOf(app).peekNextStartedActivity() == null) {
                System.out.println("[finished] " + current.getClass().getName());
                stack.remove(current);
                Activity finished = current;
                current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (current != null) {
                    try {
                        // the screen below gets the result when it asked for one
                        shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code
                    }
                    // it comes back to the front, and the finished one goes
                    final Activity back = current;
                    lifecycle(() -> controllers.get(back).restart().resume());
                    lifecycle(() -> controllers.remove(finished).pause().stop().destroy());
                    shadowOf(Looper.getMainLooper()).idle();
                    show(current);
                }
            }
        }
        if (current != null) {
            show(current);
        }
    }

    private Activity open(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
        Class<?> type;
        try {
            type = Class.forName(name);
        } catch (ClassNotFoundException e) {
            if (allow(intent)) {
                return null;
            }
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && picks < picked.length && !stack.isEmpty()) {
                // the user picks the next of those files of the storage in the system's picker
                File file = new File(android.os.Environment.getExternalStorageDirectory(), picked[picks++]);
                System.out.println("[picked] " + file);
                final Activity asker = stack.get(stack.size() - 1);
                lifecycle(() -> shadowOf(asker).receiveResult(intent, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(file))));
                return null;
            }
            System.out.println("[not built yet] " + name);
            return null;
        }
        if (!Activity.class.isAssignableFrom(type)) {
            System.out.println("[not an activity] " + name);
            return null;
        }
        int mode = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode;
        for (int i = stack.size() - 1; i >= 0 && mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE; i--) {
            if (stack.get(i).getClass() == type) {
                // singleTask: the screens over it close; singleTop: only when it is on top
                if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && i != stack.size() - 1) {
                    break;
                }
                while (stack.size() > i + 1) {
                    Activity above = stack.remove(stack.size() - 1);
                    lifecycle(() -> controllers.remove(above).pause().stop().destroy());
                }
                Activity existing = stack.get(i);
                System.out.println("[to front] " + name);
                lifecycle(() -> controllers.get(existing).newIntent(intent));
                lifecycle(() -> controllers.get(existing).restart().resume());
                shadowOf(Looper.getMainLooper()).idle();
                show(existing);
                return existing;
            }
        }
        final Activity below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            lifecycle(() -> controllers.get(below).pause());
        }
        @SuppressWarnings("unchecked")
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        Activity activity = controller.get();
        if (below != null) {
            lifecycle(() -> controllers.get(below).stop());
        }
        controllers.put(activity, controller);
        for (Activity finished : new ArrayList<>(stack)) {
            if (finished.isFinishing()) {
                // it finished as it started this one: it leaves for good
                stack.remove(finished);
                lifecycle(() -> controllers.remove(finished).pause().stop().destroy());
            }
        }
        stack.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    /** Creates a service the app starts, once, and hands it each start. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<android.app.Service> type = (Class<android.app.Service>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<android.app.Service> controller = services.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                services.put(type, controller);
                System.out.println("[service] " + type.getName());
            }
            controller.get().onStartCommand(intent, 0, services.size());
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("[service not started] " + intent + ": " + e);
        }
    }

    /** A lifecycle step as Android takes it; one the screen is past already is left out. */
    private static void lifecycle(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException past) {
            // already in that state
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("[screen] " + activity.getClass().getName());
        print(root);
        if (window(activity) != root) {
            System.out.println("[window] " + window(activity).getClass().getSimpleName());
            print(window(activity));
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("[toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        if (listener != null) {
            for (android.service.notification.StatusBarNotification sbn : listener.getActiveNotifications()) {
                System.out.println("[status bar] " + sbn.getPackageName() + ": "
                        + sbn.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            }
        }
        for (View view : windows()) {
            if (isOverlay(view)) {
                System.out.println("[overlay] " + view.getClass().getSimpleName());
                print(view);
            }
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + png.getPath());
    }

    /** The shown windows of the app, bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) field.get(global))) {
                if (view.isShown()) {
                    shown.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            // no window list
        }
        return shown;
    }

    /** The top shown window over the activity (a dialog or a popup), else the activity's own. */
    private static View window(Activity activity) {
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (owner(views.get(i).getContext()) == activity) {
                return views.get(i);
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** The top shown window over other apps (the app's floating views), or null. */
    private View overlay() {
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (isOverlay(views.get(i))) {
                return views.get(i);
            }
        }
        return null;
    }

    /** A window of no screen of the app. */
    private boolean isOverlay(View view) {
        for (Activity activity : stack) {
            if (activity.getWindow().getDecorView() == view) {
                return false;
            }
        }
        return owner(view.getContext()) == null;
    }

    /** The activity a window shows over: the one its context wraps. */
    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof android.webkit.WebView) {
            System.out.println("  [page] " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void copy(File from, File to) throws java.io.IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Swipes up each shown list or scroll view that can go further down, by its height. */
    private static void scroll(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Does what the tap says on the screen; false while nothing there takes it. */
    private boolean act(Activity current, String what) {
        View overlay = overlay();
        if ("OVERLAY".equals(what)) {
            return overlay != null && clickFirst(overlay);
        } else if ("SCROLL".equals(what)) {
            scroll(window(current));
            return true;
        } else if (what.startsWith("=")) {
            return type(window(current), what.substring(1));
        } else if (what.startsWith("#")) {
            String[] id = what.substring(1).split(":");
            List<View> found = new ArrayList<>();
            byId(window(current), id[0], found);
            int n = id.length > 1 ? Integer.parseInt(id[1]) : 1;
            if (found.size() < n) {
                return false;
            }
            // done once clicked, whether or not a click listener took it (a check box toggles)
            found.get(n - 1).performClick();
            return true;
        }
        return overlay != null && tap(overlay, what) || tap(window(current), what)
                || tap(current.getWindow().getDecorView(), what);
    }

    /** Types the text into the first shown text field. */
    private static boolean type(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.EditText) {
            view.requestFocus();
            ((android.widget.EditText) view).setText(text);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (type(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the first shown view that takes taps. */
    private static boolean clickFirst(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean tap(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                if (target.getParent() instanceof android.widget.AdapterView) {
                    // a row of a list: the list takes the tap as an item click
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Collects the shown views whose id's entry name is name, in screen order. */
    private static void byId(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        try {
            if (view.getId() != View.NO_ID && name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                found.add(view);
            }
        } catch (android.content.res.Resources.NotFoundException generated) {
            // an id made at run time
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            byId(((ViewGroup) view).getChildAt(i), name, found);
        }
    }

    /** Puts an app on the device with one activity of the category (launcher or home screen). */
    private static android.content.pm.ApplicationInfo install(Application app, String pkg, String category) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
        android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
        main.activityInfo = new android.content.pm.ActivityInfo();
        main.activityInfo.packageName = pkg;
        main.activityInfo.name = pkg + ".Main";
        main.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(category), main);
        return info.applicationInfo;
    }

    /** -Dtemp=C: the device's temperature in degrees Celsius. */
    private static final int TEMPERATURE = Integer.getInteger("temp", 35);

    /** The battery: its level, whether the charger is in and the temperature, as the sticky broadcast tells. */
    private static void battery(Application app, int level, boolean plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, level)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, TEMPERATURE * 10)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, plugged ? android.os.BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, plugged ? android.os.BatteryManager.BATTERY_STATUS_CHARGING
                        : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        android.os.BatteryManager manager = (android.os.BatteryManager) app.getSystemService(android.content.Context.BATTERY_SERVICE);
        shadowOf(manager).setIsCharging(plugged);
        shadowOf(manager).setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    /** -Dwifi=SSID:OPEN|WEP|WPA2: the device is connected to that network, the only one in range. */
    private static void wifi(Application app, String wifi) {
        if (wifi.isEmpty()) {
            return;
        }
        String ssid = wifi.split(":")[0];
        String security = wifi.split(":")[1];
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid); // getSSID() quotes it
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setFrequency(2437);
        shadowOf(manager).setConnectionInfo(info);
        android.net.wifi.ScanResult scan = new android.net.wifi.ScanResult();
        scan.SSID = ssid;
        scan.BSSID = "02:00:00:00:00:01";
        scan.level = -50;
        scan.frequency = 2437;
        scan.capabilities = "OPEN".equals(security) ? "[ESS]" : "WEP".equals(security) ? "[WEP][ESS]" : "[WPA2-PSK-CCMP][ESS]";
        shadowOf(manager).setScanResults(java.util.Collections.singletonList(scan));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** -Dvideo=PATH:WxH:SECONDS:KBPS: the media framework reads that storage file as such a video. */
    private static void video(String[] spec) throws java.io.IOException {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), spec[0]);
        String path = file.getPath();
        String[] size = spec[1].split("x");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Long.parseLong(spec[2]) * 1000));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE,
                String.valueOf(Long.parseLong(spec[3]) * 1000));
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
                Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        format.setLong(android.media.MediaFormat.KEY_DURATION, Long.parseLong(spec[2]) * 1_000_000L);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(path), format,
                java.nio.file.Files.readAllBytes(file.toPath()));
        // The codec copies each frame as it comes: no real H.264 encoding here.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(512, 512, (in, out) -> out.put(in)));
    }

    /** A system settings page for a special access: the user switches the app on there. */
    private boolean allow(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(intent.getAction())) {
            shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                    android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                    android.app.AppOpsManager.MODE_ALLOWED);
        } else if (android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(intent.getAction())) {
            bindListener(app);
        } else {
            return false;
        }
        System.out.println("[allowed] " + intent.getAction());
        // the settings page went over the screen and the user comes back
        final Activity asker = stack.get(stack.size() - 1);
        lifecycle(() -> controllers.get(asker).pause().stop());
        lifecycle(() -> controllers.get(asker).restart().resume());
        return true;
    }

    /** Notification access: the system binds the app's listener and hands it what the bar shows. */
    @SuppressWarnings("unchecked")
    private void bindListener(Application app) {
        List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(android.service.notification.NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        if (found.isEmpty() || listener != null) {
            return;
        }
        android.content.ComponentName name = new android.content.ComponentName(app.getPackageName(), found.get(0).serviceInfo.name);
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", name.flattenToString());
        try {
            listener = Robolectric.buildService((Class<android.service.notification.NotificationListenerService>)
                    Class.forName(name.getClassName())).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (String[] posted : bar) {
            shadowOf(listener).addActiveNotification(posted[0], bar.indexOf(posted), notification(app, posted));
        }
        listener.onListenerConnected();
    }

    private static android.app.Notification notification(Application app, String[] posted) {
        return new android.app.Notification.Builder(app, "default").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(posted[1]).setContentText(posted.length > 2 ? posted[2] : "").build();
    }

    /** The device's words: another app or the home screen in front, notifications, an app installed, charger, screen. */
    private boolean device(Application app, Activity current, String what) {
        String[] word = what.split(":");
        if ("HOME".equals(what) || "APP".equals(word[0]) && word.length > 1) {
            String pkg = "HOME".equals(what) ? LAUNCHER : word[1];
            shadowOf((android.app.usage.UsageStatsManager) app.getSystemService(android.content.Context.USAGE_STATS_SERVICE))
                    .addEvent(org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                            .setClass(pkg + ".Main").setTimeStamp(System.currentTimeMillis())
                            .setEventType(android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND).build());
            if (pkg.equals(app.getPackageName())) {
                lifecycle(() -> controllers.get(current).restart().resume());
            } else {
                lifecycle(() -> controllers.get(current).pause().stop());
            }
        } else if ("NOTIFY".equals(word[0]) && word.length > 2) {
            String[] posted = Arrays.copyOfRange(word, 1, word.length);
            bar.add(posted);
            if (listener != null) {
                String key = shadowOf(listener).addActiveNotification(posted[0], bar.size() - 1, notification(app, posted));
                for (android.service.notification.StatusBarNotification sbn : listener.getActiveNotifications()) {
                    if (sbn.getKey().equals(key)) {
                        listener.onNotificationPosted(sbn);
                    }
                }
            }
        } else if ("INSTALL".equals(word[0]) && word.length > 1) {
            install(app, word[1], Intent.CATEGORY_LAUNCHER);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + word[1])));
        } else if ("PLUG".equals(word[0]) || "UNPLUG".equals(word[0])) {
            boolean plugged = "PLUG".equals(word[0]);
            battery(app, word.length > 1 ? Integer.parseInt(word[1]) : 80, plugged);
            app.sendBroadcast(new Intent(plugged ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        } else if ("SCREENOFF".equals(what) || "SCREENON".equals(what)) {
            boolean on = "SCREENON".equals(what);
            shadowOf((android.os.PowerManager) app.getSystemService(android.content.Context.POWER_SERVICE)).setIsInteractive(on);
            app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        } else {
            return false;
        }
        return true;
    }
}
