package clean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cleanapp.av.R;

/**
 * Asks whether to stop an unfinished scan, with the threats found so far.
 */
public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    /** The user's answer. */
    public interface Listener {
        void onCancel(ExitConfirmDialog dialog);

        void onConfirm(ExitConfirmDialog dialog);
    }

    private Listener listener;
    private TextView messageView;

    public ExitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensureViews();
    }

    private void ensureViews() {
        if (messageView == null) {
            setContentView(R.layout.av_dialog_exit_confirm);
            messageView = findViewById(R.id.av_exit_message);
            findViewById(R.id.av_exit_cancel).setOnClickListener(this);
            findViewById(R.id.av_exit_confirm).setOnClickListener(this);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the dialog with the number of threats found so far. */
    public void show(int threatCount) {
        ensureViews();
        messageView.setText(getContext().getString(R.string.av_exit_message, threatCount));
        show();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.av_exit_confirm) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }
}
