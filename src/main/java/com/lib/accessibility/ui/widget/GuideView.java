package com.lib.accessibility.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lib.accessibility.R;

/**
 * The guide screen: tells why accessibility is needed, with Continue and Close buttons.
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

    public interface Callback {
        void onStartClick(View v);

        void onCloseClick(View v);
    }

    private final View startButton;
    private final View description;
    private Callback callback;

    public GuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.acc_guide_view, this, true);
        startButton = findViewById(R.id.acc_guide_start);
        description = findViewById(R.id.acc_guide_desc);
        startButton.setOnClickListener(this);
        findViewById(R.id.acc_guide_close).setOnClickListener(this);
        setVisibility(INVISIBLE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setStartBtn(int visibility) {
        startButton.setVisibility(visibility);
    }

    /** Leaves only the title while the float guide is over the settings page. */
    public void collapse() {
        description.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.acc_guide_start) {
            callback.onStartClick(v);
        } else {
            callback.onCloseClick(v);
        }
    }
}
