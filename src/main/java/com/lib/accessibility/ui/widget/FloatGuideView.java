package com.lib.accessibility.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.accessibility.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The checklist shown over the settings pages: each permission is ticked once granted.
 * "Hide" only takes it away ("-1"); "End guide" ends the guide.
 */
public class FloatGuideView extends FrameLayout {

    /** Asks the guide screen to show or hide this overlay; permission names the step. */
    public static class GuideWindowEvent {
        public final boolean show;
        public final String permission;

        public GuideWindowEvent(boolean show, String permission) {
            this.show = show;
            this.permission = permission;
        }
    }

    public FloatGuideView(Context context) {
        this(context, R.layout.acc_float_guide_view);
    }

    protected FloatGuideView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
        findViewById(R.id.acc_float_hide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GuideWindowEvent(false, "-1"));
            }
        });
        findViewById(R.id.acc_float_end).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GuideWindowEvent(false, "end"));
            }
        });
        EventBus.getDefault().register(this);
    }

    protected void check(int id, boolean checked) {
        View item = findViewById(id);
        if (item instanceof CheckBox) {
            ((CheckBox) item).setChecked(checked);
        }
    }

    public void setFloatWindow(boolean granted) {
        check(R.id.acc_item_float_window, granted);
    }

    public void setSelfStart(boolean granted) {
        check(R.id.acc_item_self_start, granted);
    }

    public void setBackgroundStart(boolean granted) {
        check(R.id.acc_item_background_start, granted);
    }

    public void setTv_background_start(String text) {
        ((TextView) findViewById(R.id.acc_item_background_start)).setText(text);
    }

    public void setUsage(boolean granted) {
        check(R.id.acc_item_usage, granted);
    }

    public void setNC(boolean granted) {
        check(R.id.acc_item_nc, granted);
    }

    @Subscribe
    public void onNotificationGuide(NotificationGuideEvent event) {
        ((TextView) findViewById(R.id.acc_float_hint)).setText(R.string.string_guide_hint_nc);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
