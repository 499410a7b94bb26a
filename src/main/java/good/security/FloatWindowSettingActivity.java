/*
 * Settings screen with two switches, one for the floating window and one for the desktop option.
 * Each switch reflects a stored flag read through AdPreloader when the views are built. A tap on
 * the surrounding row flips the switch, writes the new value back and records that the user
 * changed it by hand. Turning the floating window on or off also makes sure the monitor service is
 * running. The screen finishes as soon as it stops being visible.
 */
package good.security;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clean.AdPreloader;
import clean.PrefUtils;

import com.cleanerapp.filesgo.R;

/**
 * 悬浮窗设置页
 */
public class FloatWindowSettingActivity extends BaseActivity2 implements View.OnClickListener {
    private ToggleSwitch floatSwitch;
    private ToggleSwitch desktopSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_window_setting);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        initViews();
    }

    private void initViews() {
        TextView tv_title = findViewById(com.cleanapp.av.R.id.tv_title);
        tv_title.setText(com.cleanapp.av.R.string.float_window);
        ImageView imageBack = findViewById(com.cleanapp.av.R.id.iv_back);
        imageBack.setOnClickListener(this);
        floatSwitch = findViewById(R.id.float_open_switch);
        desktopSwitch = findViewById(R.id.float_desktop_switch);
        RelativeLayout rl_floatWindow = findViewById(R.id.rl_floatwindow_switch);
        RelativeLayout rl_desktop = findViewById(R.id.rl_desktop_switch);
        rl_floatWindow.setOnClickListener(this);
        rl_desktop.setOnClickListener(this);
        // The switches take no clicks themselves, so taps reach the enclosing rows and state only
        // changes through the toggle methods.
        floatSwitch.setClickable(false);
        desktopSwitch.setClickable(false);
        floatSwitch.setChecked(AdPreloader.isFloatWindowOpen(getApplicationContext()));
        desktopSwitch.setChecked(AdPreloader.isDesktopSwitchOn(getApplicationContext()));
    }

    private void toggleFloatWindow(){
      // The switch's current checked state is the source of truth here. The negated value is
      // stored first and then shown.
      boolean flag = floatSwitch.isChecked();
      // The setter stores it; initViews reads the state back through AdPreloader.
      AdPreloader.setFloatWindowOpen(!flag);
      floatSwitch.setChecked(!flag);
      // the monitor shows or hides the ball as the switch now says
      ProcessMonitorService.startIfNotRunning(getApplicationContext());
    }

    private void toggleDesktopSwitch(){
      boolean flag = desktopSwitch.isChecked();
      AdPreloader.setDesktopSwitchOn(!flag);
      desktopSwitch.setChecked(!flag);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three ids are different, so although these checks are not chained with else, at most
        // one branch runs per click.
        if(id == com.cleanapp.av.R.id.iv_back){
            finish();
        }

        if(id == R.id.rl_floatwindow_switch){
            toggleFloatWindow();
            // The true flag marks that the float switch was set manually, separately from the
            // stored on/off value.
            PrefUtils.putBoolean(getApplicationContext(), "float_manual_switch", "float_switch", true);
        }

        if(id == R.id.rl_desktop_switch){
            toggleDesktopSwitch();
            PrefUtils.putBoolean(getApplicationContext(), "float_desk_manual_switch", "float_switch", true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means leaving the screen closes it. Reopening it runs initViews again,
        // which rereads both stored flags.
        finish();
    }
}
