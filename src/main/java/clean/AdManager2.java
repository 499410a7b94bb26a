package clean;

import android.content.Context;

/**
 * Ad scene holder: the page currently showing tells which scene its ads belong to.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private int scene;

    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void setScene(int scene) {
        this.scene = scene;
        StatsReporter.logAdEvent("scene", scene);
    }
}
