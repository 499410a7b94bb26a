package clean;

import android.content.Context;
import android.view.View;

/**
 * Asks the user for a permission; the listener decides what Allow and Cancel do (the dialog
 * stays open until the listener closes it).
 */
public class PermissionDialog extends HomePromptDialog {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    private Listener listener;

    public PermissionDialog(Context context) {
        super(context);
        titleView.setText(R.string.homeact_perm_title);
        confirmView.setText(R.string.homeact_allow);
        cancelView.setText(R.string.homeact_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
