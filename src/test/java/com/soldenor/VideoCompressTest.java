package com.soldenor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressTest {

    private static final int VIDEO_BYTES = 20_000;

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    /** Runs the main looper until cond holds (background work posts back to it). */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cond.getAsBoolean());
    }

    static File makeFile(String relative, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** A 1920x1080 video at 8 Mbit/s as the media classes here see it: metadata and one track. */
    private static File makeVideo(String relative) throws IOException {
        File file = makeFile(relative, VIDEO_BYTES);
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "8000000");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        format.setLong(MediaFormat.KEY_DURATION, 10_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[VIDEO_BYTES]);
        return file;
    }

    private static CleanFileInfo item(File file) {
        CleanFileInfo info = new CleanFileInfo();
        info.path = file.getPath();
        info.name = file.getName();
        info.size = file.length();
        info.duration = 10_000;
        return info;
    }

    private static VideoCompressingActivity openCompressing(File video) {
        Application app = RuntimeEnvironment.getApplication();
        VideoCompressingActivity.start(app, item(video));
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoCompressingActivity activity = Robolectric.buildActivity(VideoCompressingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickerGroupsVideosByFolderAndOpensThePickedOne() throws Exception {
        makeFile("DCIM/Camera/trip.mp4", 300);
        makeFile("Movies/film.mkv", 200);
        makeFile("Movies/poster.jpg", 100);
        makeFile(".hidden/secret.mp4", 100);
        VideoCompressActivity activity = Robolectric.buildActivity(VideoCompressActivity.class).setup().get();
        TextView folder = activity.findViewById(R.id.tv_picker_folder);
        waitFor(() -> folder.getText().toString().startsWith("All"));
        assertEquals("All (2) ▾", folder.getText().toString());

        folder.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = popup.getContentView().findViewById(R.id.ll_select_photo_dir);
        assertEquals(3, rows.getChildCount());
        assertEquals("All", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Camera", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Movies", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Camera (1) ▾", folder.getText().toString());

        ListView list = activity.findViewById(R.id.lv_picker);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCompressingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trip.mp4", VideoCompressingActivity.videoItem.name);
    }

    @Test
    public void estimateFollowsTheQualityBox() throws Exception {
        VideoCompressingActivity activity = openCompressing(makeVideo("DCIM/Camera/a.mp4"));
        TextView scale = activity.findViewById(com.cleanapp.av.R.id.tv_compress_scale);
        CheckBox box = activity.findViewById(R.id.cb_compress);
        assertEquals("Save 50.0%", scale.getText().toString());
        box.setChecked(false);
        assertEquals("Save 90.0%", scale.getText().toString());
    }

    @Test
    public void compressingAndReplacingReportsTheSavingAndRemovesTheOriginal() throws Exception {
        // The encoder here keeps half of every frame.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512,
                (in, out) -> {
                    byte[] frame = new byte[in.remaining()];
                    in.get(frame);
                    out.put(frame, 0, frame.length / 2);
                }));
        File video = makeVideo("DCIM/Camera/b.mp4");
        VideoCompressingActivity activity = openCompressing(video);
        activity.findViewById(com.cleanapp.av.R.id.ll_compress_remove_old).performClick();
        Intent result = null;
        for (int i = 0; i < 1000 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertEquals(VideoCompressResultActivity.class.getName(), result.getComponent().getClassName());
        File output = new File(VideoCompressingActivity.getOutputDir(), "b_compress.mp4");
        assertTrue(output.exists());
        assertEquals(VIDEO_BYTES - output.length(), result.getLongExtra("extra_saved_size", 0));
        assertTrue(output.length() > 0 && output.length() < VIDEO_BYTES);
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheCompressionAndRemovesThePartialFile() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512,
                (in, out) -> {
                    entered.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    out.put(in);
                }));
        File video = makeVideo("DCIM/Camera/c.mp4");
        VideoCompressingActivity activity = openCompressing(video);
        activity.findViewById(com.cleanapp.av.R.id.tv_compress_photo).performClick();
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        File output = new File(VideoCompressingActivity.getOutputDir(), "c_compress.mp4");
        assertTrue(output.exists());

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.findViewById(R.id.tv_compress_cancel).performClick();
        release.countDown();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.string_video_compress_dialog_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(output.exists());
        assertTrue(video.exists());
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void previewPlaysAndPausesThroughItsController() throws Exception {
        VideoCompressingActivity activity = openCompressing(makeVideo("DCIM/Camera/play.mp4"));
        good.security.VideoPlayerView player = activity.findViewById(R.id.playerView);
        org.robolectric.shadows.ShadowVideoView video = shadowOf((android.widget.VideoView) player);
        activity.findViewById(R.id.center_start).performClick();
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.restart_or_pause).performClick();
        assertEquals(org.robolectric.shadows.ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertTrue(player.isPaused());
    }
}
