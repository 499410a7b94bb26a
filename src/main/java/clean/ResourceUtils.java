package clean;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

/**
 * Resources, strings and the layout inflater of the application context, for code that has no
 * context of its own.
 */
public class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(AppContext.getContext());
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return AppContext.getContext().getDrawable(resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
}
