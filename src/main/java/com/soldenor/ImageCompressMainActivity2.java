package com.soldenor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import clean.StatsReporter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import bolts.Task;

/**
 * Image compression: lists the images on storage by folder; the checked ones are written again as
 * JPEG at {@link #JPEG_QUALITY} into the image_compress folder, and the space saved is shown.
 */
public class ImageCompressMainActivity2 extends MediaPickerActivity {

    /** JPEG quality of the compressed copies. */
    static final int JPEG_QUALITY = 70;

    private TextView compressButton;
    private TextView resultText;
    private boolean compressing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compressButton = findViewById(R.id.tv_picker_action);
        resultText = findViewById(R.id.tv_picker_result);
        compressButton.setVisibility(View.VISIBLE);
        compressButton.setOnClickListener(v -> compressChecked());
        refreshActions();
        StatsReporter.reportPageShow("Image Compress", "", "");
    }

    @Override
    protected int titleRes() {
        return R.string.image_compress_title;
    }

    @Override
    protected List<CleanFileInfo> loadFiles() {
        return MediaFolders.scan(MediaFolders.IMAGE_EXTENSIONS);
    }

    @Override
    protected boolean checkable() {
        return true;
    }

    @Override
    protected void onItemClick(CleanFileInfo item) {
    }

    @Override
    protected String describe(CleanFileInfo item) {
        return formatSize(item.size);
    }

    @Override
    protected void refreshActions() {
        if (compressButton == null) {
            return;
        }
        int count = adapter.checked.size();
        compressButton.setText(getString(R.string.image_compress_action, count));
        compressButton.setEnabled(count > 0 && !compressing);
    }

    private void compressChecked() {
        List<CleanFileInfo> selected = new ArrayList<>(adapter.checked);
        if (selected.isEmpty() || compressing) {
            return;
        }
        compressing = true;
        refreshActions();
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(R.string.image_compress_running);
        File outputDir = new File(Environment.getExternalStorageDirectory(), "image_compress");
        Task.callInBackground(() -> {
            long saved = 0;
            int done = 0;
            for (CleanFileInfo image : selected) {
                long gain = compress(image, outputDir);
                if (gain >= 0) {
                    saved += gain;
                    done++;
                }
            }
            return new long[]{done, saved};
        }).continueWith(task -> {
            compressing = false;
            adapter.checked.clear();
            long[] result = task.getResult();
            String text = getString(R.string.image_compress_result, (int) result[0], formatSize(result[1]));
            resultText.setText(text);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            StatsReporter.reportEvent("Image Compress", "done", result[0]);
            reload();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Writes image as JPEG into outputDir. Returns the bytes saved; a copy that is not smaller
     * than the original is removed and counts 0. -1 when the image cannot be read or written.
     */
    static long compress(CleanFileInfo image, File outputDir) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(image.path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return -1;
        }
        if (bitmap == null || (!outputDir.isDirectory() && !outputDir.mkdirs())) {
            return -1;
        }
        String name = image.name.contains(".") ? image.name.substring(0, image.name.lastIndexOf('.')) : image.name;
        File output = new File(outputDir, name + "_compress.jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("JPEG encoder refused " + image.path);
            }
        } catch (IOException e) {
            output.delete();
            return -1;
        } finally {
            bitmap.recycle();
        }
        long saved = image.size - output.length();
        if (saved <= 0) {
            output.delete();
            return 0;
        }
        return saved;
    }
}
