package good.security;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import clean.AntivirusModule;
import clean.ThreatStore;

import com.cleanapp.av.R;

/**
 * The full-scan page's view: title bar, progress, the item being scanned, the scanned count and
 * the threats found so far.
 */
public class ScanProgressView extends FrameLayout implements View.OnClickListener {

    /** What the page does on the view's events. */
    public interface Callback {
        void onBackClicked();

        void onSettingsClicked();

        void onCloseClicked();

        void onIdle();

        void onScanComplete();
    }

    private final TextView progressText;
    private final ProgressBar progressBar;
    private final TextView itemText;
    private final TextView countText;
    private final TextView riskText;
    private final TextView poweredText;
    private final View radar;
    private ObjectAnimator radarAnimator;
    private Callback callback;

    public ScanProgressView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.av_view_full_scan, this, true);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.av_full_scan);
        progressText = findViewById(R.id.av_scan_progress);
        progressBar = findViewById(R.id.av_scan_progress_bar);
        itemText = findViewById(R.id.av_scan_item);
        countText = findViewById(R.id.av_scan_count);
        riskText = findViewById(R.id.av_scan_risk);
        poweredText = findViewById(R.id.av_scan_powered);
        radar = findViewById(R.id.av_scan_radar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.av_scan_settings).setOnClickListener(this);
        findViewById(R.id.av_scan_stop).setOnClickListener(this);
        updateProgress(0);
        setFileSize(0);
        updateRiskInfo();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            callback.onBackClicked();
        } else if (id == R.id.av_scan_settings) {
            callback.onSettingsClicked();
        } else if (id == R.id.av_scan_stop) {
            callback.onCloseClicked();
        }
    }

    /** Threats found so far: the running scan's and the stored ones. */
    public void updateRiskInfo() {
        int count = AntivirusModule.getPendingCount() + ThreatStore.getThreatCount(getContext());
        riskText.setText(getResources().getString(R.string.av_scan_threats, count));
        riskText.setTextColor(getResources().getColor(count > 0 ? R.color.av_danger : R.color.av_safe));
    }

    public void showScanningItem(String item) {
        itemText.setText(item);
    }

    public void setFileSize(int count) {
        countText.setText(getResources().getString(R.string.av_scan_count, count));
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public void setPoweredBy(String name) {
        poweredText.setText(getResources().getString(R.string.av_powered_by, name));
    }

    /** The scan is over: shows it and tells the page. */
    public void showScanFinished() {
        updateProgress(100);
        itemText.setText(R.string.av_scan_finished);
        stopAnimation();
        if (callback != null) {
            callback.onScanComplete();
        }
    }

    /** Turns the radar, one turn per duration ms, until stopped. */
    public void startAnimation(long duration) {
        stopAnimation();
        radarAnimator = ObjectAnimator.ofFloat(radar, View.ROTATION, 0f, 360f);
        radarAnimator.setDuration(duration);
        radarAnimator.setInterpolator(new LinearInterpolator());
        radarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radarAnimator.start();
    }

    public void stopAnimation() {
        if (radarAnimator != null) {
            radarAnimator.cancel();
            radarAnimator = null;
        }
    }
}
