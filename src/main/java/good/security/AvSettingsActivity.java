/*
 * Shows the antivirus settings screen: two switches backed by AvSettingsPrefs, optional
 * virus-database version and last-update text, and a row that starts a database update check.
 * initViews in onCreate binds the views and click listeners. onResume then re-reads the stored
 * preferences and database info, so the screen matches values changed while it was hidden. The
 * switches themselves are made non-clickable, so taps land on their enclosing rows, whose click
 * handler writes the new value to the preferences and then flips the switch.
 */
package good.security;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import clean.AntivirusModule;
import clean.AvConfigHelper;
import clean.BatteryTimeFormatter;

import com.cleanapp.av.R;

import java.util.Locale;

public class AvSettingsActivity extends BaseActivity2 implements View.OnClickListener {

  /**
   * Mirrors stored preferences; only refreshSwitches and the toggle methods change these, never a
   * direct tap on the switch.
   */
  private ToggleSwitch realTimeSwitch;
  private ToggleSwitch autoUpdateSwitch;
  private View realTimeLayout;
  private View ignoredThreatsLayout;
  private View autoUpdateDbLayout;
  private View checkDbUpdateLayout;
  private TextView versionText;
  private TextView dbUpdateDateText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_layout_av_settings);
    setStatusBarColor2(getResources().getColor(R.color.color_white));
    setLightStatusBar(true);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not just creation, so returning from another screen picks up
    // preference or database changes.
    refreshSwitches();
    refreshDbInfo();
  }

  private void refreshSwitches() {
    // The null checks guard against onResume running after initViews failed to find the switches.
    if (realTimeSwitch != null) {
      boolean isOn = com.cleanapp.av.lib.helper.AvSettingsPrefs.isRealTimeProtectionEnabled(getApplicationContext());
      // Sets the state directly from the preferences and bypasses toggleRealTime, so nothing is
      // written back here.
      realTimeSwitch.setCheckedImmediately(isOn);
    }
    if (autoUpdateSwitch != null) {
      boolean isOn = com.cleanapp.av.lib.helper.AvSettingsPrefs.isAutoUpdateEnabled(getApplicationContext());
      autoUpdateSwitch.setCheckedImmediately(isOn);
    }
  }

  private void refreshDbInfo() {
    // Both the config flag and an installed database are required; when either fails, the two text
    // views are left untouched in whatever visibility the layout gives them.
    boolean isShown = AvConfigHelper.isDbInfoEnabled();
    if (isShown && AntivirusModule.hasVirusDb(getApplicationContext())) {
      //Current virus DB version
      if (versionText != null) {
        String version = AntivirusModule.getDbVersion();
        // Locale.US fixes any number formatting in the template regardless of device language.
        String descVersion = String
            .format(Locale.US, getString(R.string.db_update_current_ver_text), version);
        versionText.setVisibility(View.VISIBLE);
        versionText.setText(descVersion);
      }
      //Last update date
      if (dbUpdateDateText != null) {
        // The database update time is turned into display text by BatteryTimeFormatter, then
        // placed into the localized template.
        String lastUpdate = BatteryTimeFormatter.format(this, AntivirusModule.getDbUpdateTime(), true);
        lastUpdate = String
            .format(Locale.US, getString(R.string.string_av_db_last_updated_date), lastUpdate);
        dbUpdateDateText.setVisibility(View.VISIBLE);
        dbUpdateDateText.setText(lastUpdate);
      }
    }
  }

  private void initViews() {
    TextView tvTitle = (TextView) findViewById(R.id.tv_title);
    tvTitle.setText(R.string.string_av_settings_title);
    realTimeSwitch = (ToggleSwitch) findViewById(R.id.av_settings_real_time_switch);
    autoUpdateSwitch = (ToggleSwitch) findViewById(R.id.av_settings_auto_update_switch);
    ImageView backButton = (ImageView) findViewById(R.id.iv_back);

    realTimeLayout = findViewById(R.id.av_settings_real_time_layout);
    ignoredThreatsLayout = findViewById(R.id.av_settings_ignored_threats_layout);
    autoUpdateDbLayout = findViewById(R.id.av_settings_auto_update_db_layout);
    checkDbUpdateLayout = findViewById(R.id.av_settings_check_db_update_layout);
    versionText = (TextView) findViewById(R.id.av_current_version_desc);
    dbUpdateDateText = (TextView) findViewById(R.id.av_db_last_update_date_text);

    // With the switches unclickable, the row listeners below are the only path that changes a
    // setting, keeping preference and switch in step.
    realTimeSwitch.setClickable(false);
    autoUpdateSwitch.setClickable(false);

    backButton.setOnClickListener(this);
    realTimeLayout.setOnClickListener(this);
    ignoredThreatsLayout.setOnClickListener(this);
    autoUpdateDbLayout.setOnClickListener(this);
    checkDbUpdateLayout.setOnClickListener(this);
  }

  private void toggleRealTime() {
    if (realTimeSwitch != null) {
      // The new value is the inverse of the switch's current state, e.g. switch off gives true;
      // the preference is written before the switch is updated.
      boolean isChecked = !realTimeSwitch.isChecked();
      com.cleanapp.av.lib.helper.AvSettingsPrefs.setRealTimeProtectionEnabled(getApplicationContext(), isChecked);
      realTimeSwitch.setChecked(isChecked);
    }
  }

  private void toggleAutoUpdate() {
    if (autoUpdateSwitch != null) {
      boolean isChecked = !autoUpdateSwitch.isChecked();
      com.cleanapp.av.lib.helper.AvSettingsPrefs.setAutoUpdateEnabled(getApplicationContext(), isChecked);
      autoUpdateSwitch.setChecked(isChecked);
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatch by view id; the ignored-threats row consumes the click without any action.
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.av_settings_real_time_layout:
        toggleRealTime();
        break;
      case R.id.av_settings_ignored_threats_layout:
        break;
      case R.id.av_settings_auto_update_db_layout:
        toggleAutoUpdate();
        break;
      case R.id.av_settings_check_db_update_layout:
        // A fresh VirusUpdateHelper is built per click, tagged with "Menu" as its source before
        // start is called.
        com.cleanapp.av.lib.helper.VirusUpdateHelper updateHelper = new com.cleanapp.av.lib.helper.VirusUpdateHelper(this);
        updateHelper.setFrom("Menu");
        updateHelper.start();
        break;
      default:
        break;

    }
  }

}
