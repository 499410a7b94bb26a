package clean;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks to share the app with friends; sharing sends the configured share link through the
 * system share sheet.
 */
public class ShareDialogFragment extends DialogFragment {

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        return new AlertDialog.Builder(context)
                .setTitle(com.cleanerapp.filesgo.R.string.string_share_title)
                .setMessage(com.cleanerapp.filesgo.R.string.string_share_content)
                .setPositiveButton(com.cleanerapp.filesgo.R.string.string_share_btn, (dialog, which) -> share(context))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** The text shared: the invitation and, when configured, the share link. */
    static String shareText(Context context) {
        String link = ConfigReader.getString(context, "w_c_i_d.prop", "share_link", "");
        String text = context.getString(com.cleanerapp.filesgo.R.string.string_share_content);
        return TextUtils.isEmpty(link) ? text : text + " " + link;
    }

    private void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareText(context));
        Intent chooser = Intent.createChooser(send, context.getString(com.cleanerapp.filesgo.R.string.string_share_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No app can share text: nothing to do.
        }
        StatsReporter.reportEvent(null, "share_weixin_send", null);
    }
}
