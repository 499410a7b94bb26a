package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baselib.utils.compress.video.VideoCompressor;
import com.cleanerapp.filesgo.R;

/**
 * Shows how far a video compression has come. Its cancel button, or the back key, stops the
 * running compression, which then reports a failure to its listener.
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView percentText;

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_compress_progress);
        setCanceledOnTouchOutside(false);
        progressBar = findViewById(R.id.pb_compress_progress);
        percentText = findViewById(R.id.tv_compress_percent);
        findViewById(R.id.tv_compress_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VideoCompressor.cancel();
            }
        });
        setProgress(0);
    }

    /** Progress in percent, 0 to 100. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }

    /** The work finished: shows 100% and closes. */
    public void onComplete() {
        setProgress(100);
        dismiss();
    }
}
