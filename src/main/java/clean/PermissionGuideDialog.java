package clean;

import android.content.Context;

import com.cleanerapp.filesgo.R;

/**
 * Explains why the app needs its permissions before the agreement; Allow tells the listener.
 */
public class PermissionGuideDialog extends HomePromptDialog {

    public interface Listener {
        void onConfirm();
    }

    private Listener listener;

    public PermissionGuideDialog(Context context) {
        super(context);
        setCancelable(false);
        titleView.setText(R.string.homeact_perm_title);
        messageView.setText(R.string.homeact_perm_guide_msg);
        confirmView.setText(R.string.homeact_allow);
        cancelView.setText(R.string.homeact_cancel);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
