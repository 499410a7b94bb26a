package clean;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class ToastHelper {

    private final Context context;
    private final int duration;

    public ToastHelper(Context context, int duration) {
        this.context = context;
        this.duration = duration;
    }

    public void show(CharSequence text) {
        Toast.makeText(context, text, duration).show();
    }

    public void show(int textRes) {
        Toast.makeText(context, textRes, duration).show();
    }
}
