/*
 * Keeps one lazily created shared tracker that holds a weak reference to the most recently set
 * activity, plus an application stored in a static field. Callers set the activity and application
 * and later read them back, so the activity itself stays free to be garbage collected.
 */
package clean;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class AppActivityTracker {
    /**
     * Created on first getInstance call and then reused for the life of the process.
     */
    private static AppActivityTracker instance;
    /**
     * Starts as an empty reference, so get() on it returns null until setActivity receives a
     * non-null activity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    /**
     * Static, so every caller shares one value whether it uses the setter, the getter or this
     * field directly.
     */
    public static Application application;

    /**
     * 获取实例
     */
    public static synchronized AppActivityTracker getInstance() {
        if (null == instance) {

            instance = new AppActivityTracker();
        }
        return instance;

    }

    private AppActivityTracker() {

    }

    /**
     * A null activity is ignored, which keeps the previous reference in place.
     */
    public void setActivity(Activity activity) {
        if (null != activity) {
            if (null != this.activityRef) {
                // Clears the old reference before swapping, so anyone still holding the old
                // WeakReference sees null from it.
                activityRef.clear();
            }
            this.activityRef = new WeakReference<Activity>(activity);

        }
    }

    /**
     * The referenced activity may already have been collected, so callers must null-check the
     * result of get().
     */
    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        AppActivityTracker.application = application;
    }

}
