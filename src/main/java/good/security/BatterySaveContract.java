package good.security;

import android.view.View;

import java.util.List;

/**
 * What the battery saver screen hosting a {@link BatterySaveView} drives, and hears back.
 */
public interface BatterySaveContract {

    interface BatterySaveCallback {
        /** The extended-life text has slid into place. */
        void onAnimationFinished();

        void onBackClicked();

        void onCloseClicked();
    }

    void onFinish();

    void cancelAnimations();

    void setCallback(BatterySaveCallback callback);

    /** One package being stopped and the minutes of battery life it gives. */
    void addFreedSize(String packageName, int freedSize);

    void resetViews();

    void setShaderStartRate(float rate);

    void setShaderEndRate(float rate);

    void setPackages(List<String> packageNames);

    void setHasFocus(boolean hasFocus);

    void setHasAccessibilityPermission(boolean hasAccessibility);

    void onStartCheck(List<String> packageNames);

    void onStopCheck();

    View getView();
}
