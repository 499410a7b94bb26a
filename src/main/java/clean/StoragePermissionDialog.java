package clean;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.cleanerapp.filesgo.R;
import com.k.permission.PermissionUtils;

/**
 * Asks for storage and phone-state access; Allow tells the listener, which starts the request.
 */
public class StoragePermissionDialog extends HomePromptDialog {

    public interface Listener {
        void onConfirm();
    }

    private Listener listener;

    public StoragePermissionDialog(Context context) {
        super(context);
        titleView.setText(R.string.homeact_perm_title);
        messageView.setText(R.string.homeact_storage_perm_msg);
        confirmView.setText(R.string.homeact_allow);
        cancelView.setText(R.string.homeact_cancel);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Closes the dialog once both permissions have been granted (e.g. back from settings). */
    public void refresh() {
        if (PermissionUtils.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            dismiss();
        } else {
            confirmView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
