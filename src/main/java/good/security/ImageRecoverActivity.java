package good.security;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pictures (type 21) or videos (type 16) that were deleted into the system's trash on this
 * phone's storage (files named ".trashed-&lt;time&gt;-&lt;name&gt;"); each one is recovered under its
 * own name in its folder.
 */
public class ImageRecoverActivity extends BaseActivity2 {

    public static final int TYPE_IMAGE = 21;
    public static final int TYPE_VIDEO = 16;
    private static final String TRASHED = ".trashed-";

    private ViewGroup list;
    private TextView status;
    private int type;

    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, ImageRecoverActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_list);
        type = getIntent().getIntExtra("type", TYPE_IMAGE);
        ((TextView) findViewById(R.id.tv_title)).setText(type == TYPE_VIDEO
                ? R.string.screens_video_recover_title : R.string.screens_image_recover_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = findViewById(R.id.screens_list);
        status = findViewById(R.id.screens_status);
        refresh();
    }

    private void refresh() {
        List<File> found = new ArrayList<>();
        findTrashed(Environment.getExternalStorageDirectory(), type == TYPE_VIDEO ? "video/" : "image/", found);
        status.setText(getString(R.string.screens_recover_count, found.size()));
        list.removeAllViews();
        for (final File file : found) {
            ScreenRows.add(list, originalName(file), Formatter.formatShortFileSize(this, file.length()),
                    getString(R.string.screens_recover), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recover(ImageRecoverActivity.this, file);
                            refresh();
                        }
                    });
        }
    }

    /** Walks the folder for trashed files whose type starts with typePrefix. */
    static void findTrashed(File dir, String typePrefix, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findTrashed(child, typePrefix, out);
            } else if (child.getName().startsWith(TRASHED)) {
                String mime = mimeOf(child.getName());
                if (mime != null && mime.startsWith(typePrefix)) {
                    out.add(child);
                }
            }
        }
    }

    /** The name before deletion: ".trashed-1700000000-a.jpg" gives "a.jpg". */
    static String originalName(File file) {
        String rest = file.getName().substring(TRASHED.length());
        int dash = rest.indexOf('-');
        return dash < 0 ? rest : rest.substring(dash + 1);
    }

    /**
     * Renames the file back to its own name (a number is added when that name is taken) and has
     * the media store index it again. Returns the recovered file, or null when the rename failed.
     */
    static File recover(Context context, File trashed) {
        String name = originalName(trashed);
        File target = new File(trashed.getParentFile(), name);
        int dot = name.lastIndexOf('.');
        for (int i = 1; target.exists(); i++) {
            target = new File(trashed.getParentFile(), dot < 0 ? name + "(" + i + ")"
                    : name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        }
        if (!trashed.renameTo(target)) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return target;
    }

    private static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
