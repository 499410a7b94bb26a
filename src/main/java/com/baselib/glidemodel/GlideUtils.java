package com.baselib.glidemodel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether Glide may load for a context: not for an activity that is finishing or destroyed.
 */
public class GlideUtils {

    public static boolean isContextValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
