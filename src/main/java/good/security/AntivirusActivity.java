package good.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import clean.AntivirusSdk;
import clean.StatsReporter;

/**
 * The app's entry to the antivirus: hands over to the antivirus module's home page.
 */
public class AntivirusActivity extends Activity {

    public static void start(Context context, String fromSource, String adSource) {
        Intent intent = new Intent(context, AntivirusActivity.class);
        intent.putExtra("key_statistic_constants_from_source", fromSource);
        intent.putExtra("AD_FROM_SOURCE", adSource);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.logEvent("Antivirus", "Activity", getIntent().getStringExtra("key_statistic_constants_from_source"));
        AntivirusSdk.getInstance().getHost().openHome(this);
        finish();
    }
}
