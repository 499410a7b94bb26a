package good.security;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the battery saver.
 */
public class PowerSaveLauncher {

    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, BatterySaveActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
