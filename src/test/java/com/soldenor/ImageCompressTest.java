package com.soldenor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressTest {

    @Test
    public void checkedImageIsWrittenAsSmallerJpegAndTheSavingShown() throws Exception {
        // A photo-like picture (a gradient with grain), stored as PNG.
        Random random = new Random(7);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                int grain = random.nextInt(40);
                bitmap.setPixel(x, y, Color.rgb(x * 200 / 400 + grain, y * 200 / 300 + grain, 120 + grain));
            }
        }
        File image = new File(Environment.getExternalStorageDirectory(), "Pictures/sunset.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageCompressMainActivity2 activity = Robolectric.buildActivity(ImageCompressMainActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_picker);
        VideoCompressTest.waitFor(() -> list.getAdapter().getCount() == 1);
        TextView action = activity.findViewById(R.id.tv_picker_action);
        assertEquals("Compress selected (0)", action.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.cb_media_select)).setChecked(true);
        assertEquals("Compress selected (1)", action.getText().toString());

        action.performClick();
        TextView result = activity.findViewById(R.id.tv_picker_result);
        VideoCompressTest.waitFor(() -> result.getText().toString().startsWith("Compressed"));

        File output = new File(Environment.getExternalStorageDirectory(), "image_compress/sunset_compress.jpg");
        assertTrue(output.exists());
        assertTrue(output.length() < image.length());
        String saved = android.text.format.Formatter.formatFileSize(activity, image.length() - output.length());
        assertEquals("Compressed 1 images, saved " + saved, result.getText().toString());
    }
}
