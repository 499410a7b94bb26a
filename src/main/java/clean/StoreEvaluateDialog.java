package clean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.cleanerapp.filesgo.R;

/**
 * Asks the user to rate the app in the store; once answered it is not asked again
 * ("store_evaluate").
 */
public class StoreEvaluateDialog extends DialogFragment {

    public static StoreEvaluateDialog newInstance() {
        return new StoreEvaluateDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.files_store_evaluate)
                .setPositiveButton(R.string.files_store_evaluate_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtils.putBoolean(requireContext(), "store_evaluate", true);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + requireContext().getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // no store on this device
                        }
                    }
                })
                .setNegativeButton(R.string.files_store_evaluate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtils.putBoolean(requireContext(), "store_evaluate", true);
                    }
                })
                .create();
    }
}
