package com.soldenor;

import android.os.Bundle;

import clean.TimeUtil;
import clean.VideoCompressedEvent;
import clean.VideoDurationUtil;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Video compression entry: lists the videos on storage by folder; a tapped video opens
 * {@link VideoCompressingActivity}.
 */
public class VideoCompressActivity extends MediaPickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A compression finished: the output is new and the original may be gone. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCompressed(VideoCompressedEvent event) {
        reload();
    }

    @Override
    protected int titleRes() {
        return R.string.video_compress_title;
    }

    @Override
    protected List<CleanFileInfo> loadFiles() {
        List<CleanFileInfo> videos = MediaFolders.scan(MediaFolders.VIDEO_EXTENSIONS);
        for (CleanFileInfo video : videos) {
            video.duration = VideoDurationUtil.getDuration(video.path);
            video.previewInfo = formatSize(video.size);
        }
        return videos;
    }

    @Override
    protected boolean checkable() {
        return false;
    }

    @Override
    protected void onItemClick(CleanFileInfo item) {
        VideoCompressingActivity.start(this, item);
    }

    @Override
    protected String describe(CleanFileInfo item) {
        return item.duration > 0 ? formatSize(item.size) + " · " + TimeUtil.formatTime(item.duration)
                : formatSize(item.size);
    }
}
