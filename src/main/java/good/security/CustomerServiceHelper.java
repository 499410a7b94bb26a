package good.security;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import clean.ConfigReader;

/**
 * Customer service goes through the WeChat account configured in w_c_i_d.prop: its id is copied
 * for the user to paste, and WeChat is opened when it is installed.
 */
public class CustomerServiceHelper {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** newTask: the caller is no activity, so WeChat starts in a task of its own. */
    public static void open(Context context, boolean newTask) {
        if (context == null) {
            return;
        }
        String weChatId = ConfigReader.getString(context, "w_c_i_d.prop", "we_chat_id", "");
        if (TextUtils.isEmpty(weChatId)) {
            Toast.makeText(context, com.cleanerapp.filesgo.R.string.customer_service_none, Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("we_chat_id", weChatId));
        }
        Toast.makeText(context, context.getString(com.cleanerapp.filesgo.R.string.customer_service_copied, weChatId),
                Toast.LENGTH_LONG).show();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch != null) {
            if (newTask) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(launch);
        }
    }
}
