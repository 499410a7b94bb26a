package clean;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        if (view != null) {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void clear(Context context, ImageView view) {
        if (view != null) {
            Glide.with(context).clear(view);
        }
    }
}
