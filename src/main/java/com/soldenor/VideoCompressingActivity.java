/*
 * Shows a preview of one video and compresses it into a new MP4 file, then opens a result screen.
 * Callers go through start, which parks the item in a static field that onCreate and every later
 * step read. After the first layout pass, getVideoSize reads the dimensions and the bitrate, the
 * preview box is sized to fit, the player is set up, and only then are the two compress buttons
 * wired. A click picks a target bitrate from the checkbox, builds an output path, asks before
 * replacing an existing file and hands the job to VideoCompressor, whose callback drives the
 * progress dialog, media-store registration, record keeping and the move to the result screen.
 */
package com.soldenor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import clean.ConfirmDialog2;
import clean.CompressRecorder;
import clean.DisplayUtils;
import clean.FileUtils;
import clean.ProgressDialog;
import clean.StatsReporter;
import clean.StorageInfoProvider;
import clean.VideoCompressedEvent;

import com.baselib.ui.views.CustomTypefaceSpan;
import com.baselib.utils.compress.video.VideoCompressor;
import com.cleanapp.config.ContextHolder;
import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import good.security.BaseActivity2;
import good.security.VideoPlayerController;
import good.security.VideoPlayerView;

import java.io.File;
import java.io.IOException;
import java.util.Formatter;

import org.greenrobot.eventbus.EventBus;

public class VideoCompressingActivity extends BaseActivity2 implements View.OnClickListener {

    private static String KEY_PHOTO_PATH = "key_photo_path";
    /**
     * Static so start can pass the item without putting it in the Intent; nothing here clears it
     * after the screen finishes.
     */
    public static CleanFileInfo videoItem;
    private String videoPath;
    private VideoPlayerView playerView;
    private VideoPlayerController mediaController;
    private CheckBox compressCheckBox;
    private TextView scaleTextView;
    private TextView errorTextView;
    private ProgressDialog progressDialog;
    /**
     * Source bitrate as read by getVideoSize; zero until that has run.
     */
    private int bitrate;

    /**
     * Set by which compress button was tapped and handed to CompressRecorder on success.
     */
    private boolean deleteOriginal;
    /**
     * A field so onFail and the overwrite dialog can delete the same file that onClick chose.
     */
    private String outputPath = "";

    /**
     * 启动VideoCompressingActivity
     * @param context 调用者
     * @param item 要压缩的视频
     */
    public static void start(Context context, CleanFileInfo item) {
        // Invalid arguments only show a toast; no activity is started.
        if (context != null
                && item != null
                && !TextUtils.isEmpty(item.path)) {
            videoItem = item;
            Intent intent = new Intent(context, VideoCompressingActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires the new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(ContextHolder.context, "参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an item stored by start there is nothing to show, so the screen closes at once.
        if (videoItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_compressing);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        setClickListeners();
        initViews();
        StatsReporter.reportPageShow("Video Details", "", "");
    }

    private void initViews() {
        videoPath = videoItem.path;
        if (!TextUtils.isEmpty(videoPath)) {
            new File(videoPath).exists();
        }
        playerView = findViewById(R.id.playerView);
        compressCheckBox = findViewById(R.id.cb_compress);
        scaleTextView = findViewById(com.cleanapp.av.R.id.tv_compress_scale);
        mediaController = new VideoPlayerController(this, true);
        // The box's size is only known after layout, so sizing waits for the first global layout
        // and unregisters immediately so it runs once.
        findViewById(com.cleanapp.av.R.id.cv_image_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(com.cleanapp.av.R.id.cv_image_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    int[] videoSize = getVideoSize(videoPath);
                    View holderView = findViewById(com.cleanapp.av.R.id.cv_image_layout);
                    // Fit-inside scaling: a 1000x800 box and a 1920x1080 video give scales of
                    // about 0.521 and 0.741; the smaller wins, so the box becomes roughly 1000 by
                    // 562.
                    float widthScale = holderView.getWidth() / (float) videoSize[0];
                    float heightScale = holderView.getHeight() / (float) videoSize[1];
                    float scale = Math.min(widthScale, heightScale);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holderView.getLayoutParams();
                    lp.width = (int) (videoSize[0] * scale);
                    lp.height = (int) (videoSize[1] * scale);
                    holderView.setLayoutParams(lp);
                    playerView.setMediaController(mediaController);
                    if (playerView != null) {
                        playerView.pausePlayback();
                    }
                    mediaController.loadThumbnail(videoItem.path, videoItem.previewInfo);
                    int totalTime = Integer.parseInt(String.valueOf(videoItem.duration));
                    // A non-positive duration leaves the controller's duration text unset.
                    if (totalTime > 0) {
                        mediaController.setDurationText(totalTime);
                    }
                    playerView.setVideoPath(videoItem.path);
                    // A failed open reveals the error label; a successful open reloads the
                    // thumbnail.
                    playerView.setOpenFailErrorCallback(new VideoPlayerView.PlayerErrorCallback() {
                        @Override
                        public void onOpenFailed() {
                            if (errorTextView != null) {
                                errorTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onOpenSuccess() {
                            if (mediaController != null && !TextUtils.isEmpty(videoItem.path)) {
                                mediaController.loadThumbnail(videoItem.path, videoItem.previewInfo);
                            }
                        }

                        @Override
                        public void onPlayStateChanged(boolean isCompletion, boolean isStop) {

                        }
                    });
                    // The compress buttons are wired only after getVideoSize succeeded, so onClick
                    // never runs with an unread bitrate; if any step above throws, they stay
                    // inactive and a toast is shown instead.
                    findViewById(com.cleanapp.av.R.id.tv_compress_photo).setOnClickListener(VideoCompressingActivity.this);
                    findViewById(com.cleanapp.av.R.id.ll_compress_remove_old).setOnClickListener(VideoCompressingActivity.this);

                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(App.app, R.string.gdt_load_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Checked shows an estimate of 50 percent, unchecked 90; the call below shows 50 before
        // any change, whatever the box's starting state.
        compressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                float estimate = 90;
                if (isChecked) {
                    estimate = 50;
                }
                showEstimate(estimate);
                StatsReporter.reportClick(isChecked ? "lossless compression" : "Lossy compression", "Video compression", "");

            }
        });
        showEstimate(50);
    }

    private void showEstimate(float allPercentage) {
        // The number is formatted with one decimal, so 50 becomes "50.0".
        String estimateText = getResources().getString(R.string.compression_estimate, new Formatter().format("%.1f", allPercentage));
        SpannableString spannableString = new SpannableString(estimateText);
        // Styling uses fixed positions in the resource string: the first five characters grey at
        // 14 sp, the text from there up to the last character in the asset font, and the last
        // character at 14 sp.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(App.app, 14)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(Typeface.createFromAsset(getAssets(), "Turbo_big_text.ttf")), 5, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(App.app, 14)), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        scaleTextView.setText(spannableString);
    }

    /**
     * 获取点击事件委托
     */
    private void setClickListeners() {
        findViewById(com.cleanapp.av.R.id.iv_back).setOnClickListener(this);
        // Looked up here so the player error callback can show it; a tap reaches onClick, matches
        // neither branch and does nothing.
        errorTextView = findViewById(R.id.tv_error);
        errorTextView.setOnClickListener(this);
    }

    /**
     * Also stores the source bitrate in the bitrate field as a side effect; any missing metadata
     * makes Integer.valueOf throw, which the layout callback catches.
     */
    public int[] getVideoSize(String url) throws IOException {
        android.media.MediaMetadataRetriever media = new android.media.MediaMetadataRetriever();
        media.setDataSource(url);
        String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String bitrateText = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        int rotationDegrees = Integer.valueOf(rotation);
        media.release();
        // Width and height are read crossed and then swapped back for every rotation except 90 and
        // 270, so rotation 0 or 180 returns the stored width first, while 90 or 270 returns the
        // stored height first, giving the displayed orientation.
        int videoWidth = Integer.valueOf(height);
        int videoHeight = Integer.valueOf(width);
        bitrate = Integer.valueOf(bitrateText);
        if (rotationDegrees != 90 && (rotationDegrees == 180 || rotationDegrees != 270)) {
            int temp = videoHeight;
            videoHeight = videoWidth;
            videoWidth = temp;
        }
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * Button事件委托监听器
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.cleanapp.av.R.id.iv_back) {
            finish();
        } else if (id == com.cleanapp.av.R.id.tv_compress_photo || id == com.cleanapp.av.R.id.ll_compress_remove_old) {
            // The button that removes the original sets the flag; the other clears it.
            if (view.getId() == com.cleanapp.av.R.id.ll_compress_remove_old) {
                deleteOriginal = true;
            } else {
                deleteOriginal = false;
            }
            StatsReporter.reportClick("", deleteOriginal ? "Delete video" : "Keep video", "");

            // Reset so a repeated run does not carry over the previous saving.
            savedSize = 0;

            int mxpts = bitrate;
            // Checked halves the source bitrate, unchecked divides it by ten: a 4,000,000 bps
            // source becomes 2,000,000 or 400,000. Each mode has its own file suffix, so both
            // outputs can exist side by side.
            if (compressCheckBox.isChecked()) {
                mxpts = mxpts / 2;
                outputPath = getOutputDir() + buildOutputName(videoPath, "_compress.mp4");
            } else {
                mxpts = mxpts / 10;
                outputPath = getOutputDir() + buildOutputName(videoPath, "_small_compress.mp4");
            }
            // An existing output is never replaced without the user's confirmation.
            if (new File(outputPath).exists()) {
                showOverwriteConfirm(mxpts);
            } else {
                VideoCompressor.compress(videoPath, outputPath, mxpts, compressCallback);
            }
        }
    }

    /**
     * Only the positive button acts: it deletes the old output and then compresses with the
     * bitrate captured here; every other choice leaves the file alone.
     */
    private void showOverwriteConfirm(int mxpts) {
        ConfirmDialog2 dialog = new ConfirmDialog2.ConfirmDialogBuilder(this)
                .setMessage(R.string.string_video_compress_confirm_desc)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.string_video_compress_confirm_continue)
                .setListener(new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        FileUtils.deleteFile(outputPath);
                        VideoCompressor.compress(videoPath, outputPath, mxpts, compressCallback);
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).build();
        dialog.show();
    }

    protected long savedSize;
    /**
     * Shared by the direct path in onClick and the overwrite dialog, so both report progress and
     * results the same way.
     */
    private VideoCompressor.CompressListener compressCallback = new VideoCompressor.CompressListener() {
        long startTime = 0;

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
            // The preview is paused so playback does not continue during compression.
            showProgressDialog();
            if (playerView != null) {
                playerView.pausePlayback();
            }
        }

        @Override
        public void onSuccess(String outputPath) {
            File outputFile = new File(outputPath);
            // Registered with the media store before measuring; savedSize stays 0 if the output is
            // missing and goes negative if the output is larger than the original.
            addToMediaStore(outputFile);
            if (outputFile.exists()) {
                savedSize = videoItem.size - outputFile.length();
            }
            // Passes whether the original should go along with the new file; this class never
            // deletes the original itself.
            CompressRecorder.getInstance().record(deleteOriginal, videoItem, outputFile);

            if (progressDialog != null) {
                progressDialog.onComplete();
            }
            // Other screens learn of the new file through the event bus before this one finishes.
            EventBus.getDefault().post(new VideoCompressedEvent());
            VideoCompressResultActivity.start(VideoCompressingActivity.this, outputPath, videoItem.duration, savedSize);
            finish();
        }

        @Override
        public void onFail() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(App.app, R.string.string_video_compress_dialog_fail, Toast.LENGTH_SHORT).show();
            // The partial output is removed so a retry does not hit the overwrite prompt.
            if (!TextUtils.isEmpty(outputPath)) {
                FileUtils.deleteFile(outputPath);
            }
        }

        @Override
        public void onProgress(float progress) {
            if (progressDialog != null) {
                // Progress is truncated, so 99.9 shows as 99.
                progressDialog.setProgress((int) progress);
            }
        }
    };

    /**
     * 展示loading
     */
    private void showProgressDialog() {
        // One dialog instance is reused across runs and shown only when hidden; the page-show
        // report fires on every start regardless.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        StatsReporter.reportPageShow("Video Compressing", "", "");
    }

    /**
     * 获取压缩视频输出路径
     *
     * @return video_compress
     */
    public static String getOutputDir() {
        // Used only if the storage lookup throws; mkdirs creates the folder when missing, and its
        // result is ignored because it also returns false for an existing folder.
        String dir = "/sdcard/";
        try {
            dir = StorageInfoProvider.getStorageInfo(App.app).rootPath;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        dir = dir + "video_compress/";
        File file = new File(dir);
        if (file.mkdirs()) {
        }
        return dir;
    }

    /**
     * 生成压缩视频name
     *
     * @return 名字_compress
     */
    public static String buildOutputName(String path, String suffix) {
        if (path == null) {
            return null;
        }
        try {
            // For "/storage/Movies/clip.mp4" and "_compress.mp4" this yields "clip_compress.mp4";
            // a name without a dot makes substring throw, so the result is null.
            String name = path.substring(path.lastIndexOf("/") + 1);
            name = name.substring(0, name.lastIndexOf("."));
            return name + suffix;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here; onPause merely pauses so playback can resume.
        if (playerView != null) {
            playerView.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pausePlayback();
        }
    }

    /**
     * 添加到媒体库
     *
     * @param file 文件
     * @return 结果
     */
    private Uri addToMediaStore(File file) {
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            // Writes the absolute path into the "_data" column with a generic video MIME type; an
            // insert failure is logged and leaves the uri null.
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("mime_type", "video/*");
            uri = App.app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scanner broadcast is sent even when the insert failed.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
        return uri;
    }
}
