package com.soldenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import clean.StatsReporter;
import clean.TimeUtil;

import com.cleanerapp.filesgo.R;

import good.security.BaseActivity2;

/**
 * Result of one video compression: the space saved and where the new file is.
 */
public class VideoCompressResultActivity extends BaseActivity2 {

    private static final String EXTRA_PATH = "extra_output_path";
    private static final String EXTRA_DURATION = "extra_duration";
    private static final String EXTRA_SAVED = "extra_saved_size";

    public static void start(Context context, String outputPath, long duration, long savedSize) {
        Intent intent = new Intent(context, VideoCompressResultActivity.class);
        intent.putExtra(EXTRA_PATH, outputPath);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_SAVED, savedSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compress_result);
        Intent intent = getIntent();
        long saved = intent.getLongExtra(EXTRA_SAVED, 0);
        long duration = intent.getLongExtra(EXTRA_DURATION, 0);
        // A larger output saves nothing; it is not shown as a negative saving.
        ((TextView) findViewById(R.id.tv_result_saved)).setText(getString(R.string.video_compress_saved,
                Formatter.formatFileSize(this, Math.max(0, saved))));
        ((TextView) findViewById(R.id.tv_result_path)).setText(getString(R.string.video_compress_output,
                intent.getStringExtra(EXTRA_PATH), TimeUtil.formatTime(duration)));
        findViewById(com.cleanapp.av.R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_result_done).setOnClickListener(v -> finish());
        StatsReporter.reportPageShow("Video Compress Result", "", "");
    }
}
