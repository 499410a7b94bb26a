package good.security;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The files of one group of a file list; the one tapped ("child_position") is shown on top, and
 * each file opens in the app the system has for its type.
 */
public class FileViewerActivity extends BaseActivity2 {

    /** The group's files, handed over by the list before it starts this page. */
    public static final List<CleanFileInfo> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_file_viewer_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<CleanFileInfo> items = new ArrayList<>(files);
        int position = getIntent().getIntExtra("child_position", 0);
        if (position >= 0 && position < items.size()) {
            final CleanFileInfo current = items.get(position);
            ((TextView) findViewById(R.id.screens_status)).setText(current.name != null ? current.name : current.path);
            Button open = findViewById(R.id.screens_action);
            open.setVisibility(View.VISIBLE);
            open.setText(R.string.screens_open);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(current);
                }
            });
            preview(current.path);
        }
        ViewGroup list = findViewById(R.id.screens_list);
        for (final CleanFileInfo info : items) {
            String desc = getString(R.string.screens_file_desc, Formatter.formatShortFileSize(this, info.size),
                    DateFormat.getDateFormat(this).format(info.modifiedTime));
            ScreenRows.add(list, info.name != null ? info.name : info.path, desc, getString(R.string.screens_open),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            open(info);
                        }
                    });
        }
    }

    private void open(CleanFileInfo info) {
        File file = new File(info.path);
        if (!file.exists()) {
            Toast.makeText(this, R.string.screens_file_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            startActivity(createViewIntent(this, file));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.screens_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    /** A picture shows on top to pinch-zoom and drag; a video plays there under its controller. */
    private void preview(String path) {
        ViewGroup list = findViewById(R.id.screens_list);
        int side = getResources().getDisplayMetrics().widthPixels;
        String kind = typeOf(path);
        android.graphics.Bitmap picture = kind.startsWith("image/") ? android.graphics.BitmapFactory.decodeFile(path) : null;
        if (picture != null) {
            ZoomImageView preview = new ZoomImageView(this);
            preview.setImageBitmap(picture);
            list.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, side);
        } else if (kind.startsWith("video/")) {
            android.widget.FrameLayout frame = new android.widget.FrameLayout(this);
            list.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, side);
            VideoPlayerView player = new VideoPlayerView(this);
            frame.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player.setMediaController(new VideoPlayerController(this));
            player.setVideoPath(path);
        }
    }

    /** The file's type by its extension, or "" when unknown. */
    private static String typeOf(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "" : type;
    }

    /** A view intent for the file, typed by its extension (any type when unknown). */
    static Intent createViewIntent(Context context, File file) {
        String type = typeOf(file.getName());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".screens.files", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type.isEmpty() ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
