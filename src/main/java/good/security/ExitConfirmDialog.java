package good.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * Asked when the user leaves the junk list: clean now, leave, or stay on the page.
 */
public class ExitConfirmDialog extends Dialog implements View.OnClickListener {

    /** The user's answer. */
    public interface ExitConfirmCallback {
        void onConfirm();

        void onExit();

        void onCancel();
    }

    private ExitConfirmCallback callback;
    private TextView messageView;
    private CharSequence message;

    public ExitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rubbish_dialog_exit);
        messageView = findViewById(R.id.rubbish_exit_message);
        if (message != null) {
            messageView.setText(message);
        }
        findViewById(R.id.rubbish_exit_clean).setOnClickListener(this);
        findViewById(R.id.rubbish_exit_leave).setOnClickListener(this);
        findViewById(R.id.rubbish_exit_stay).setOnClickListener(this);
    }

    public void setCallback(ExitConfirmCallback callback) {
        this.callback = callback;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.rubbish_exit_clean) {
            callback.onConfirm();
        } else if (id == R.id.rubbish_exit_leave) {
            callback.onExit();
        } else {
            callback.onCancel();
        }
    }
}
