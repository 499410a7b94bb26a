/*
 * Receives wake notifications and logs how the time since App.registerWakeTime compares with 15
 * seconds, together with the wake type's name.
 */
package good.security;

import android.content.Context;
import android.content.Intent;

import com.cleanerapp.filesgo.App;
import com.sdk.plus.WakedResultReceiver;
import com.sdk.plus.WakedType;

import clean.StatsReporter;

public class WakeResultReceiver extends WakedResultReceiver {

    @Override
    public void onWaked(WakedType wakedType, Context context, Intent intent) {
        long wakeTime = System.currentTimeMillis() - App.registerWakeTime;
        int wakedInfo;
        // Nothing is logged when the elapsed time is zero or negative; otherwise 9000 ms gives -1,
        // exactly 15000 gives 0 and 20000 gives 1.
        if (wakeTime > 0) {
            long expect = 15 * 1000;

            if (wakeTime < expect) {
                wakedInfo = -1;
            } else if (wakeTime == expect) {
                wakedInfo = 0;
            } else {
                wakedInfo = 1;
            }
            StatsReporter.logEvent("Waked", wakedType.name(), wakedInfo);
        }
    }

    @Override
    public void onReceivedCid(String s) {
    }
}
