/*
 * Base activity that optionally slides in, can show over the lock screen and passes that setting
 * on to the activities it starts. It also reports start and stop to ActivityTracker and asks
 * AdManager3 for ads on some starts and restarts. onCreate reads the EXTRA_SHOW_WHEN_LOCKED extra
 * into showWhenLocked, and startActivityForResult later copies it onto outgoing intents. onStart
 * and onStop pass the same hashCode to ActivityTracker, so the two calls can be matched per
 * instance. Subclasses tune behaviour through the boolean hook methods and may set
 * lifecycleListener, which is dismissed on resume and on destroy.
 */
package good.security;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import clean.AdManager3;
import clean.ActivityTracker;

import com.google.android.material.tabs.TabLayout;
import com.qq.e.R;

public abstract class BaseActivity2 extends AppCompatActivity {
    /**
     * Gates every Log call in this class; while false nothing is logged.
     */
    private boolean debugLogging = false;
    /**
     * Left null here; when a subclass sets it, onResume and onDestroy call dismiss on it.
     */
    protected GuideTask lifecycleListener;
    /**
     * Set only in onCreate from the launching intent, and read again in startActivityForResult.
     */
    protected boolean showWhenLocked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; a subclass turns the slide-in off by overriding
        // isSlideTransitionEnabled to return false.
        if (isSlideTransitionEnabled()) {
            overridePendingTransition(R.anim.slide_right_in, com.cleanapp.av.R.anim.no_slide);
        }
        // Any exception thrown by super.onCreate is swallowed, so the lock-screen setup below
        // still runs.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }
        // An absent extra gives false, so the activity shows over the lock screen only when the
        // launcher asked for it.
        showWhenLocked = getIntent().getBooleanExtra(EXTRA_SHOW_WHEN_LOCKED, false);
        if (showWhenLocked) {
            Window window = getWindow();
            // API 28 and above use Activity.setShowWhenLocked; older versions set the window flag
            // instead, so the window variable only matters there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setShowWhenLocked(true);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }

    /**
     * Rebuilds the tab text as a trimmed SpannableString with one bold or normal StyleSpan over
     * its full length; a null tab or null text leaves the tab unchanged. Because of the trim, text
     * such as " Home " becomes "Home".
     */
    protected void setTabTextBold(boolean bold, TabLayout.Tab tab) {
        if (tab != null && tab.getText() != null) {
            if (bold) {
                String tabText = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(tabText);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            } else {
                String tabText = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(tabText);
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }
        }
    }


    protected void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Preferences are always fetched from the application context, whichever name and mode are
     * passed.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    protected boolean isSwipeToBackEnabled() {
        return true;
    }

    /**
     * The same key is read in onCreate and written in startActivityForResult, which carries the
     * lock-screen setting from one activity to the next.
     */
    protected static final String EXTRA_SHOW_WHEN_LOCKED = "extra_show_when_locked";

    protected void setLightStatusBar(boolean lightStatusBar) {
        // Below API 23 the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Window window = getWindow();
        View decor = window.getDecorView();
        if (lightStatusBar) {
            // setSystemUiVisibility replaces all earlier flags. The light branch asks for dark
            // status bar icons with a full-screen layout; the other branch drops the light flag
            // and keeps a full-screen, stable layout.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (debugLogging) Log.d("BaseActivity", ":onStart ");
        // Only an intent carrying this extra set to true triggers the splash ad on start.
        if (getIntent() != null && getIntent().getBooleanExtra("key_from_notification_splash", false)) {
            if (debugLogging) Log.d("BaseActivity", ":NotiSplashActivity  show ad");
            AdManager3.getInstance().showSplashAd(this);
        }
        // hashCode is the key for this instance; onStop passes the same value when it reports the
        // stop.
        ActivityTracker.onActivityStarted(getApplicationContext(), Integer.valueOf(hashCode()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (debugLogging) Log.d("BaseActivity", ": onRestart");
        // Runs only when the intent is not from the notification splash and the subclass hook
        // allows it. When an ad is ready, reset runs before showAd, and reset runs once more
        // afterwards whether or not an ad was shown.
        if ((getIntent() == null || !getIntent().getBooleanExtra("key_from_notification_splash", false)) && shouldShowAdOnRestart()) {
            if (AdManager3.getInstance().isAdReady()) {
                AdManager3.getInstance().reset();
                AdManager3.getInstance().showAd(this);
            }
            AdManager3.getInstance().reset();
        }
    }

    /**
     * Hook that subclasses override to return false and skip the restart ad.
     */
    protected boolean shouldShowAdOnRestart() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onActivityStopped(this.getApplicationContext(), this.hashCode());
        if (debugLogging) Log.i("BaseActivity", "onStop() this = " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.dismiss();
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The next activity inherits the lock-screen setting through the intent extra, which its
        // own onCreate reads.
        if (showWhenLocked) {
            intent.putExtra(EXTRA_SHOW_WHEN_LOCKED, true);
        }
        super.startActivityForResult(intent, requestCode, options);
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Exceptions thrown while the superclass saves state are swallowed.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    protected boolean isSlideTransitionEnabled() {
        return true;
    }
}
