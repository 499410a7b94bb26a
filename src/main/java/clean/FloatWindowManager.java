/*
 * Owns two overlay windows, a draggable floating ball and a full-screen menu, both added to the
 * system WindowManager with overlay window types. The ball's touch listener moves the ball with
 * the finger and snaps it to the nearer side edge on release. It lets the click listener toggle
 * the menu only after a tap. ballAdded and menuAdded track what is attached, so show and hide
 * calls can repeat without adding or removing a view twice. Layout params are built on first show
 * and reused, so the ball's position survives a hide and a later show.
 */
package clean;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import good.security.FloatBallView;
import good.security.FloatMenuView;

import java.lang.reflect.Field;

public class FloatWindowManager {

    private WindowManager windowManager;
    private FloatBallView floatBall;
    private FloatMenuView floatMenu;

    /**
     * Both are null until the first showBall or showMenu builds them. They are then kept, so later
     * shows reuse the last position.
     */
    private WindowManager.LayoutParams ballParams, menuParams;
    private boolean ballAdded = false, menuAdded = false;
    /**
     * landscape is the last orientation handled by onConfigurationChanged. ballOnLeft is the edge
     * the ball last snapped to.
     */
    private boolean landscape = false, ballOnLeft = false;

    private static FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private FloatWindowManager() {
        initViews();
    }

    private void initViews() {
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);

        floatBall = new FloatBallView(AppContext.getContext());
        floatMenu = new FloatMenuView(AppContext.getContext());

        View.OnTouchListener ballTouchListener =
                new View.OnTouchListener() {
                    // startX and startY follow the finger from one event to the next. sensingX and
                    // sensingY keep the DOWN point, which is used to tell a drag from a tap.
                    float startX, startY, sensingX, sensingY;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startX = event.getRawX();
                                startY = event.getRawY();
                                sensingX = event.getRawX();
                                sensingY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Each MOVE shifts the window by the change since the previous
                                // event. For example, a finger going from x=100 to x=112 adds 12
                                // to ballParams.x, and the sum is truncated back to an int.
                                float x = event.getRawX() - startX;
                                float y = event.getRawY() - startY;
                                ballParams.x += x;
                                ballParams.y += y;
                                floatBall.setState(true, false);
                                windowManager.updateViewLayout(floatBall, ballParams);
                                startX = event.getRawX();
                                startY = event.getRawY();
                                break;
                            case MotionEvent.ACTION_UP:
                                float rawX = event.getRawX();
                                float rawY = event.getRawY();
                                // Snap the ball to the nearest screen edge
                                if (rawX < getScreenWidth() / 2) {
                                    rawX = 0;
                                    ballOnLeft = true;
                                } else {
                                    // On the right side, x is the screen width minus the ball
                                    // width so the ball sits flush with the edge, for example 1080
                                    // - 150 = 930.
                                    rawX = getScreenWidth() - floatBall.width;
                                    ballOnLeft = false;
                                }
                                ballParams.x = (int) rawX;
                                floatBall.setState(false, ballOnLeft);
                                windowManager.updateViewLayout(floatBall, ballParams);
                                // Returning true consumes UP, so the click listener does not run.
                                // This happens when either axis moved more than 6 px.
                                if (Math.abs(event.getRawX() - sensingX) > 6 || Math.abs(rawY - sensingY) > 6) {
                                    return true;
                                }
                                break;
                        }
                        // DOWN, MOVE and a short UP return false and leave the event to the view,
                        // so a tap still reaches the click listener.
                        return false;
                    }
                };

        View.OnClickListener ballClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuAdded is the toggle state, so one tap shows the menu and the next hides it.
                if (menuAdded) {
                    hideMenu();
                } else {
                    showMenu();
                }
                StatsReporter.reportClick("widget", "widget", "widget_ball", "");
                StatsReporter.reportShow("", "widget", "widget_window", "");
            }
        };

        floatBall.setOnTouchListener(ballTouchListener);
        floatBall.setOnClickListener(ballClickListener);
    }

    public void showBall() {
        // While ScreenRecorder.recording is set, the ball stays off screen. A repeat call while
        // the ball is attached does nothing, because WindowManager rejects adding a view that is
        // already added.
        if (ballAdded || ScreenRecorder.recording) {
            return;
        }

        if (ballParams == null) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            int width = size.x;
            int height = size.y;

            ballParams = new WindowManager.LayoutParams();
            ballParams.width = floatBall.width;
            ballParams.height = floatBall.height - getStatusBarHeight();
            ballParams.gravity = Gravity.TOP | Gravity.START;
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key events, and touches outside the small
            // ball, reach the windows underneath.
            ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            ballParams.format = PixelFormat.RGBA_8888;
            // The ball starts at the right edge with its top at half the display height, for
            // example y=960 on a 1920 px tall display.
            ballParams.x = width;
            ballParams.y = height / 2;
            // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ballParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }

        windowManager.addView(floatBall, ballParams);
        ballAdded = true;

        StatsReporter.reportShow("widget", "widget", "widget_ball", "");
    }

    public void hideBall() {
        if (ballAdded) {
            windowManager.removeView(floatBall);
        }
        // The flag is cleared even when nothing was attached, so repeated hideBall calls do no
        // harm.
        ballAdded = false;
    }

    private void showMenu() {
        if (menuAdded) return;
        if (menuParams == null) {
            menuParams = new WindowManager.LayoutParams();
            menuParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            menuParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            menuParams.gravity = Gravity.CENTER;
            menuParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager
                    .LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams
                    .FLAG_NOT_FOCUSABLE;
            menuParams.format = PixelFormat.RGBA_8888;
            menuParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                menuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                menuParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            menuParams.windowAnimations = android.R.style.Animation_Dialog;
        }

        // Animations are paused and content refreshed before the menu is attached. hideMenu
        // resumes the animations before removal, so these two steps stay paired.
        floatMenu.pauseAnimations();
        floatMenu.refresh();
        windowManager.addView(floatMenu, menuParams);
        menuAdded = true;
    }

    /**
     * Public so menu actions can close the menu after acting. Like hideBall, it clears the flag
     * unconditionally.
     */
    public void hideMenu() {
        if (menuAdded && floatMenu != null) {
            floatMenu.resumeAnimations();
            windowManager.removeView(floatMenu);
        }
        menuAdded = false;
    }

    private int getScreenWidth() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    private int getStatusBarHeight() {
        try {
            // Reads the hidden framework dimension status_bar_height by reflection. Any failure
            // yields 0, which leaves the ball height unreduced.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = (Integer) field.get(dimens);
            return AppContext.getContext().getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            return 0;
        }
    }

    public void onConfigurationChanged() {
        // There is nothing to adjust before the first showBall has built ballParams.
        if (windowManager == null || floatBall == null || ballParams == null) {
            return;
        }
        if (ballAdded) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            int width = size.x;
            int height = size.y;

            int orientation = ResourceUtils.getResources().getConfiguration().orientation;
            // Only a change of orientation re-snaps x using the new width. For example, a
            // right-side ball after turning to a 1920 px wide landscape display gets x=1920. The
            // layout is updated in every case while the ball is attached.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && !landscape) {
                landscape = true;
                adjustBallPosition(width);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT && landscape) {
                landscape = false;
                adjustBallPosition(width);
            }
            windowManager.updateViewLayout(floatBall, ballParams);
        }
    }

    /**
     * Puts the ball back on the side it last snapped to, using the width passed in for the right
     * side.
     */
    private void adjustBallPosition(int screenWidth) {
        if (ballOnLeft) {
            ballParams.x = 0;
        } else {
            ballParams.x = screenWidth;
        }
    }
}
