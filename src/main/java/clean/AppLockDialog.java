package clean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.kot.applock.R;

import good.security.AppLockHelper;

/** Home prompt for the app lock: tells how many apps are locked and opens the lock on "Open". */
public class AppLockDialog extends DialogFragment {
    private static final String ARG_COUNT = "locked_count";

    public static AppLockDialog newInstance(int lockedCount) {
        AppLockDialog dialog = new AppLockDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, lockedCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int count = getArguments() == null ? 0 : getArguments().getInt(ARG_COUNT);
        String message = count > 0
                ? getResources().getQuantityString(R.plurals.applock_dialog_locked, count, count)
                : getString(R.string.applock_dialog_none);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.applock_app_name)
                .setMessage(message)
                .setNegativeButton(R.string.applock_later, null)
                .setPositiveButton(R.string.applock_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLockHelper.open(requireActivity());
                    }
                })
                .create();
    }
}
