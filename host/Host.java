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
public class Host {

    private final List<String> taps = new ArrayList<>();
    private final List<Activity> stack = new ArrayList<>();
    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<android.app.Service>> services =
            new java.util.HashMap<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<Activity>> controllers =
            new java.util.HashMap<>();
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tapList = System.getProperty("tap", "");
        if (!tapList.isEmpty()) {
            taps.addAll(Arrays.asList(tapList.split(",")));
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
        // Other apps on the device, by package name.
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (!pkg.isEmpty()) {
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = pkg;
                info.firstInstallTime = System.currentTimeMillis();
                info.applicationInfo = new android.content.pm.ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.name = pkg;
                info.applicationInfo.sourceDir = app.getApplicationInfo().sourceDir;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) {
            copy(new File(storage), android.os.Environment.getExternalStorageDirectory());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!System.getProperty("url", "").isEmpty()) {
            // opened from a link, as a notification or another app opens it
            launch.putExtra("url", System.getProperty("url"));
        }
        Activity current = open(launch);
        long seconds = Long.getLong("seconds", 30);
        for (long s = 0; s < seconds && current != null; s++) {
            Thread.sleep(100); // background work gets real time too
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
            String pick = System.getProperty("pick", "");
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && !pick.isEmpty() && !stack.isEmpty()) {
                // the user picks that file of the storage in the system's picker
                File file = new File(android.os.Environment.getExternalStorageDirectory(), pick);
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
}
