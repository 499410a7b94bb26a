/*
 * Drives an animated battery-saving screen inside a FrameLayout. A caller fills it through
 * setPackages and addFreedSize, then the icon view steps through the packages while
 * onPackageIndexChanged writes the "n/total" count and the app label. onStartCheck and onStopCheck
 * post messages to a handler that animates the title progress bar toward 300 and finally shows the
 * freezing title. Once cleaning has started or the icons run out, a closing sequence shrinks and
 * fades the battery, slides the extend-life text to the pivot view and reports to the callback.
 * The fields progress, freedSize and cleaningStarted carry state between these steps.
 */
package good.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import clean.AccessibilityUtil;
import clean.AnimatorFactory;
import clean.AppLabelUtil;
import clean.BatteryTimeFormatter;
import clean.SimpleAnimationListener;

import com.cleanerapp.filesgo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatterySaveView extends FrameLayout implements View.OnClickListener, BatterySaveContract {
    private CircleBackgroundView circleView;
    private FrameLayout batteryView;
    private BatteryIconView batteryIconView;
    private View backButton;
    private View closeButton;
    private View textLayout;
    private TextView countView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout textTempLayout;
    private TextView tempText;
    private TextView tempContent;
    private View pivotView;
    private ProgressBar titleProgress;
    private LinearLayout saverLayout;
    private BatterySaveContract.BatterySaveCallback callback;

    /**
     * Latched to true by startClean and not cleared anywhere in this class; while it is true the
     * icon callback stops advancing and starts the closing sequence.
     */
    private boolean cleaningStarted;
    /**
     * Built once by showExtendLifeText; resetViews cancels it but keeps the instance.
     */
    private ValueAnimator moveAnimator;
    /**
     * Shared by messages 2 and 3; cancelProgressAnimator nulls it so the next message builds a
     * fresh one.
     */
    private ValueAnimator progressAnimator;
    /**
     * Current bar value, from 0 up to 300, matching the max set in initViews.
     */
    private int progress;
    /**
     * Running total from addFreedSize, zeroed by setPackages and handed to BatteryTimeFormatter
     * for the extend-life text.
     */
    private int freedSize;
    /**
     * Own list filled by setPackages, so later changes to the caller's list do not reach it;
     * indexed by onPackageIndexChanged.
     */
    private final List<String> packageNames = new ArrayList<>();
    /**
     * Set by setHasAccessibilityPermission; together with AccessibilityUtil.isServiceEnabled it
     * decides whether the check calls animate the progress bar.
     */
    private boolean hasAccessibility;

    public BatterySaveView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Stops the progress animation and drops it with all its listeners. Because cancel runs before
     * removeAllListeners, an end listener still attached from message 3 receives onAnimationEnd
     * and posts message 4.
     */
    private void cancelProgressAnimator() {
        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressAnimator.removeAllListeners();
            progressAnimator = null;
        }
    }

    /**
     * Added only by message 3, so it fires when the one-second finishing run ends and switches the
     * title to the freezing text.
     */
    private Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }
    };

    /**
     * Consecutive frames often yield the same integer, so the bar is only touched when the value
     * actually changes.
     */
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int v = (int) animation.getAnimatedValue();
            if (progress != v) {
                progress = v;
                updateProgressBar();
            }
        }
    };

    // 1: show current progress, 2: slow progress while preparing, 3: finish progress quickly, 4: show freezing title
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with the no-argument constructor, the handler runs on the looper of the
            // thread that builds the view, so every case may touch views directly.
            switch (msg.what) {
                case 1:
                    if (titleProgress != null) {
                        titleProgress.setProgress(progress);
                    }
                    break;
                // Starts a slow run from the current value to 300 over 15 seconds; from 0 that is
                // about 20 units per second, so the bar keeps moving while preparation goes on.
                case 2:
                    if (titleProgress != null) {
                        titleProgress.setVisibility(VISIBLE);
                    }
                    // A running animator is cancelled before reuse so that start() restarts it
                    // with the new values.
                    if (progressAnimator != null) {
                        if (progressAnimator.isRunning()) {
                            progressAnimator.cancel();
                        }
                    }
                    if (progressAnimator == null) {
                        progressAnimator = ValueAnimator.ofInt(progress, 300);
                        progressAnimator.addUpdateListener(progressUpdateListener);
                    }
                    // Starting from progress rather than 0 keeps the bar from jumping back when
                    // message 2 or 3 arrives mid-run.
                    progressAnimator.setIntValues(progress, 300);
                    progressAnimator.setDuration(15000);
                    progressAnimator.start();
                    break;
                // Finishes whatever is left in one second: from 120, the remaining 180 units run
                // in 1000 ms, then animatorEndListener posts message 4.
                case 3:
                    if (titleProgress != null) {
                        titleProgress.setVisibility(VISIBLE);
                    }
                    if (progressAnimator != null) {
                        if (progressAnimator.isRunning()) {
                            progressAnimator.cancel();
                        }
                    }
                    if (progressAnimator == null) {
                        progressAnimator = ValueAnimator.ofInt(progress, 300);
                        progressAnimator.addUpdateListener(progressUpdateListener);
                    }
                    progressAnimator.addListener(animatorEndListener);
                    progressAnimator.setIntValues(progress, 300);
                    progressAnimator.setDuration(1000);
                    progressAnimator.start();
                    break;
                // Reached either from the end of message 3's run or directly from onStopCheck
                // without accessibility; the bar is hidden, not reset.
                case 4:
                    setTitle(getResources().getString(R.string.string_battery_freezing));
                    if (titleProgress != null) {
                        titleProgress.setVisibility(INVISIBLE);
                    }
                    break;
            }
        }
    };

    private void updateProgressBar() {
        if (titleProgress != null) {
            titleProgress.setProgress(progress);
        }
    }

    /**
     * Marks cleaning as started first, so the icon callback's next end event goes to the closing
     * sequence, then stops the progress animation.
     */
    @Override
    public void onFinish() {
        startClean();
        cancelProgressAnimator();
    }

    @Override
    public void cancelAnimations() {
        cancelProgressAnimator();
    }

    /**
     * Measured in showExtendLifeText just before the move; -1 until then.
     */
    private float startY = -1;
    private float endY = -1;

    /**
     * Fills the extend-life text and slides its layout so its vertical center lands on the pivot's
     * top edge: with the pivot at y 600 and a layout 80 high, endY is 600 - 40 = 560. The height
     * is halved in integer math, so 81 also gives 40. Only the first call builds and starts the
     * move, after a one-second delay and over one second with deceleration; later calls just
     * change the text.
     */
    private void showExtendLifeText(int freed) {
        String textString = getResources().getString(R.string.string_extend_battery_life);
        tempText.setText(String.format(Locale.US, textString, BatteryTimeFormatter.format(getContext(), freed)));
        tempContent.setText("");
        startY = textTempLayout.getY();
        endY = pivotView.getY() - textTempLayout.getHeight() / 2;
        if (moveAnimator == null) {
            moveAnimator = ValueAnimator.ofFloat(startY, endY);
            moveAnimator.setDuration(1000);
            moveAnimator.setInterpolator(new DecelerateInterpolator());
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float y = (float) animation.getAnimatedValue();
                    textTempLayout.setY(y);
                }
            });
            // Both end and cancel report onAnimationFinished, so the callback hears back even when
            // resetViews cancels the move.
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (callback != null) {
                        callback.onAnimationFinished();
                    }
                }
            });
            moveAnimator.setStartDelay(1000);
            moveAnimator.start();
        }
    }

    /**
     * Closing sequence, set on the circle view in initViews and also run 500 ms after the icon
     * sequence ends. The count view is hidden but still given the extend-life text, the text
     * layout is hidden and the close button stops taking clicks. The battery scales from 1 to 0.8
     * over 800 ms, then fades over another 800 ms.
     */
    private CircleBackgroundView.CircleBackgroundCallback circleCallback = new CircleBackgroundView.CircleBackgroundCallback() {
        @Override
        public void onCircleAnimationEnd() {
            if (batteryView != null) {
                countView.setVisibility(GONE);
                String textString = getResources().getString(R.string.string_extend_battery_life);
                countView.setText(String.format(Locale.US, textString, BatteryTimeFormatter.format(getContext(), freedSize)));

                textLayout.setVisibility(INVISIBLE);
                closeButton.setClickable(false);
                AnimatorSet animatorSet = new AnimatorSet();
                Animator scaleX = AnimatorFactory.createAnimator(batteryView, View.SCALE_X, 1, 0.8f);
                Animator scaleY = AnimatorFactory.createAnimator(batteryView, View.SCALE_Y, 1, 0.8f);
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.setDuration(800);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        titleView.setVisibility(INVISIBLE);
                        circleView.setVisibility(INVISIBLE);
                        textLayout.setVisibility(INVISIBLE);
                        // A view animation does not change visibility and the view returns to full
                        // alpha afterwards, so the battery is set invisible when the fade ends to
                        // stay hidden.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(800);
                        alphaAnimation.setAnimationListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                super.onAnimationEnd(animation);
                                batteryView.setVisibility(INVISIBLE);
                            }
                        });
                        batteryView.startAnimation(alphaAnimation);
                    }
                });
                // Started just before the scale so both run together; the move's one-second delay
                // makes it overlap the fade.
                showExtendLifeText(freedSize);
                animatorSet.start();
            }
        }
    };

    private ShaderProgressView.Callback viewCallback = new ShaderProgressView.Callback() {
    };

    private BatteryIconView.BatteryIconCallback batteryCallback = new BatteryIconView.BatteryIconCallback() {
        // Advances to the next icon while cleaning has not started and icons remain; otherwise
        // waits 500 ms and runs the closing sequence. With index 3 of 5 and no clean yet, the next
        // icon shows; after startClean any end event closes.
        @Override
        public void onIconAnimationEnd() {
            int packageIndex = batteryIconView.getPackageIndex();
            int packageCount = batteryIconView.getPackageCount();

            if (!cleaningStarted && packageIndex < packageCount) {
                if (batteryIconView != null) {
                    batteryIconView.showNextIcon();
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        circleCallback.onCircleAnimationEnd();
                    }
                }, 500);
            }
        }

        // The index is zero-based, so index 2 of 5 packages shows "3/5"; an index at or past the
        // list size leaves the texts unchanged.
        @Override
        public void onPackageIndexChanged(int index) {
            if (index < packageNames.size()) {
                setCount((index + 1) + "/" + packageNames.size());
                String textString = getResources().getString(R.string.string_stopping);
                CharSequence appName = AppLabelUtil.getAppLabel(getContext(), packageNames.get(index));
                setText(String.format(Locale.US, textString, appName));
            }
        }
    };

    /**
     * Inflates the layout into this view and wires its parts. The first icon starts here, before
     * any packages are set, and the bar max of 300 matches the target both progress messages
     * animate to.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_battery_save_view, this);
        textTempLayout = (LinearLayout) findViewById(R.id.layout_battery_text_templl);
        tempText = (TextView) findViewById(R.id.layout_battery_text_temp);
        tempContent = (TextView) findViewById(R.id.layout_battery_text_temp_content);
        pivotView = findViewById(R.id.layout_battery_pivot);
        circleView = (CircleBackgroundView) findViewById(R.id.BatterySave_BgCircleView);
        batteryView = (FrameLayout) findViewById(R.id.BatterySave_BatteryView);
        batteryIconView = (BatteryIconView) findViewById(R.id.BatterySave_BatteryIconView);

        backButton = findViewById(R.id.battery_save_back_btn);
        saverLayout = (LinearLayout) findViewById(R.id.battery_saver_ll);
        closeButton = findViewById(R.id.battery_save_close_btn);
        textLayout = findViewById(R.id.battery_save_text_layout);
        countView = (TextView) findViewById(R.id.battery_save_count);
        titleView = (TextView) findViewById(R.id.battery_save_title_text);
        contentView = (TextView) findViewById(R.id.battery_save_text);

        titleProgress = (ProgressBar) findViewById(R.id.battery_save_title_progressbar);

        batteryIconView.setCallback(batteryCallback);
        if (batteryIconView != null) {
            batteryIconView.showNextIcon();
        }

        circleView.setCallback(circleCallback);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleProgress.setMax(300);
    }

    @Override
    public void setCallback(BatterySaveContract.BatterySaveCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds the amount to the running total and queues the package on the icon view; setPackages
     * resets the total.
     */
    @Override
    public void addFreedSize(String packageName, int freedSize) {
        this.freedSize += freedSize;

        if (batteryIconView != null) {
            batteryIconView.addPackage(packageName);
        }
    }

    /**
     * Returns the battery to full size, clears the count's vertical offset and resets the icon
     * view; any throwable raised here is printed and swallowed.
     */
    @Override
    public void resetViews() {
        try {
            if (moveAnimator != null && moveAnimator.isRunning()) {
                moveAnimator.cancel();
            }

            ViewCompat.setScaleX(batteryView, 1);
            ViewCompat.setScaleY(batteryView, 1);
            ViewCompat.setTranslationY(countView, 0);
            batteryIconView.reset();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the value on as the icon view's package count; setPackages gives it the list size.
     */
    public void setProgressIndex(int index) {
        if (batteryIconView != null) {
            batteryIconView.setPackageCount(index);
        }
    }

    /**
     * Acts once: later calls return early because cleaningStarted stays true.
     */
    public void startClean() {
        if (cleaningStarted) {
            return;
        }

        cleaningStarted = true;
        if (batteryIconView != null) {
            batteryIconView.finish();
        }
    }

    @Override
    public void setShaderStartRate(float rate) {
    }

    @Override
    public void setShaderEndRate(float rate) {
    }

    /**
     * Resets in order: zeroes progress and posts message 1 so the bar shows 0, clears the freed
     * total, copies the list, sets the icon count and writes the count as "0/N", for example "0/4"
     * for four packages.
     */
    @Override
    public void setPackages(List<String> packageNames) {
        progress = 0;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        freedSize = 0;
        this.packageNames.clear();
        this.packageNames.addAll(packageNames);
        resetState();
        setProgressIndex(this.packageNames.size());
        setCount("0/" + this.packageNames.size());
    }

    public void resetState() {
    }

    public void setCount(CharSequence string) {
        if (countView != null) {
            countView.setText(string);
        }
    }

    private void setTitle(CharSequence string) {
        if (titleView != null) {
            titleView.setText(string);
        }
    }

    public void setText(CharSequence string) {
        if (contentView != null) {
            contentView.setText(string);
        }
    }

    @Override
    public void setHasFocus(boolean hasFocus) {
    }

    /**
     * Back and close buttons map to the matching callback methods; clicks are dropped while no
     * callback is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.battery_save_back_btn) {
            if (callback != null) {
                callback.onBackClicked();
            }
        } else if (id == R.id.battery_save_close_btn) {
            if (callback != null) {
                callback.onCloseClicked();
            }
        }
    }

    @Override
    public void setHasAccessibilityPermission(boolean hasAccessibility) {
        this.hasAccessibility = hasAccessibility;
    }

    /**
     * Only when accessibility is granted and the service is enabled do the title change and the
     * slow progress run start; otherwise nothing happens.
     */
    @Override
    public void onStartCheck(List<String> packageNames) {
        if (hasAccessibility && AccessibilityUtil.isServiceEnabled(true)) {
            setTitle(getResources().getString(R.string.string_prepare_to_freezing));
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * With accessibility, message 3 runs the one-second finish before the freezing title appears;
     * without it, message 4 shows the title at once.
     */
    @Override
    public void onStopCheck() {
        if (hasAccessibility && AccessibilityUtil.isServiceEnabled(true)) {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
