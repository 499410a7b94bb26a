package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one screenshot through a media projection and saves it as a PNG in Pictures/Screenshots.
 * While it runs, the float ball stays off screen so it is not in the picture.
 */
public class ScreenRecorder {
    /** True from the screenshot tap until the picture is saved or the capture is given up. */
    public static volatile boolean recording = false;

    private final Context context;
    private final MediaProjection projection;
    private final String path;
    private ImageReader reader;
    private VirtualDisplay display;

    /**
     * @param path file to save to; empty for a time-stamped file in Pictures/Screenshots
     */
    public ScreenRecorder(Context context, MediaProjection projection, String path) {
        this.context = context;
        this.projection = projection;
        this.path = path;
    }

    public void start() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        Handler handler = new Handler(Looper.getMainLooper());
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireLatestImage();
                if (image == null) {
                    return;
                }
                Bitmap bitmap = toBitmap(image, width, height);
                image.close();
                save(bitmap);
                stop();
            }
        }, handler);
        display = projection.createVirtualDisplay("screen_capture", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
    }

    private static Bitmap toBitmap(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * width;
        Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        return Bitmap.createBitmap(padded, 0, 0, width, height);
    }

    /** Writes the picture and makes it known to the gallery; returns the file, or null. */
    File save(Bitmap bitmap) {
        File file;
        if (path == null || path.isEmpty()) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
            file = new File(dir, name);
        } else {
            file = new File(path);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file;
    }

    private void stop() {
        if (display != null) {
            display.release();
        }
        if (reader != null) {
            reader.close();
        }
        projection.stop();
        recording = false;
    }
}
