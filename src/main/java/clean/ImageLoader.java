package clean;

import android.content.Context;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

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

    /**
     * Shows a video's thumbnail file when it exists, else a frame of the video itself, and tells
     * the callback how it went.
     */
    public static void loadVideoThumbnail(Context context, ImageView view, String videoPath,
                                          String thumbnailPath, final ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        String source = !TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()
                ? thumbnailPath : videoPath;
        Glide.with(context).load(source).centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(view);
    }
}
