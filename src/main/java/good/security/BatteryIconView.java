package good.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icon of each package being stopped in turn: each icon drops in and fades, then the
 * callback hears the end and asks for the next.
 */
public class BatteryIconView extends ImageView {

    public interface BatteryIconCallback {
        void onIconAnimationEnd();

        void onPackageIndexChanged(int index);
    }

    static final long ICON_DURATION = 600;

    private final List<String> packages = new ArrayList<>();
    private BatteryIconCallback callback;
    /** How many icons have been shown. */
    private int packageIndex;
    private int packageCount;
    private boolean animating;
    private boolean waiting;

    public BatteryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(BatteryIconCallback callback) {
        this.callback = callback;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int count) {
        this.packageCount = count;
    }

    /** A package to show; it shows at once when the view waits for one. */
    public void addPackage(String packageName) {
        packages.add(packageName);
        if (waiting) {
            showNextIcon();
        }
    }

    /** Shows the next package's icon, or waits until one is added. */
    public void showNextIcon() {
        if (packageIndex >= packages.size()) {
            waiting = true;
            return;
        }
        waiting = false;
        String pkg = packages.get(packageIndex);
        try {
            setImageDrawable(getContext().getPackageManager().getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            setImageDrawable(null);
        }
        packageIndex++;
        if (callback != null) {
            callback.onPackageIndexChanged(packageIndex - 1);
        }
        animating = true;
        setAlpha(1f);
        setTranslationY(-getHeight() / 2f);
        animate().translationY(0).alpha(0f).setDuration(ICON_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if (callback != null) {
                    callback.onIconAnimationEnd();
                }
            }
        }).start();
    }

    /** No more icons are asked for; when none is moving, the end is reported now. */
    public void finish() {
        waiting = false;
        if (!animating && callback != null) {
            callback.onIconAnimationEnd();
        }
    }

    public void reset() {
        animate().cancel();
        animating = false;
        packageIndex = 0;
        packages.clear();
        setAlpha(1f);
        setTranslationY(0);
    }
}
