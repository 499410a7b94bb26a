package good.security;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cleanerapp.filesgo.R;

/**
 * Asks whether to keep a reminder on or close it.
 */
public class ConfirmDialog extends Dialog {

    /** The user's answer. */
    public interface ConfirmDialogCallback {
        void onKeep();

        void onClose();
    }

    private ConfirmDialogCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_confirm);
        findViewById(R.id.btn_confirm_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onKeep();
                }
            }
        });
        findViewById(R.id.btn_confirm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }
}
