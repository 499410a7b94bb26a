/*
 * Shows the personal page with total cleaned size, install days, and entries for settings, app
 * update, customer service and an optional share dialog. createView inflates the layout, binds the
 * clicks, fills the statistics and then sets viewCreated. That flag lets setUserVisibleHint
 * refresh the statistics only after the views exist. onClick routes each row by view id.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import good.security.CustomerServiceHelper;
import good.security.SettingsActivity;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private TextView sizeText;
    private TextView dayText;
    private RelativeLayout settingsLayout;
    private RelativeLayout updateLayout;
    /**
     * setUserVisibleHint can arrive before createView, so this flag stops refreshStorageInfo from
     * touching text views that are still null.
     */
    private boolean viewCreated = false;
    private RelativeLayout shareLayout;
    /**
     * Created on the first share tap and reused on later taps.
     */
    private ShareDialogFragment shareDialog;

    public static final MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast assumes the host context is an Activity. The stored activity is used for the
        // statistics and for launching settings.
        this.activity = (Activity) activity;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my, null);
        initViews(v);
        bindClicks();
        refreshStorageInfo();
        viewCreated = true;
        return v;
    }

    private void initViews(View v) {
        sizeText = v.findViewById(com.cleanapp.av.R.id.tv_size);
        dayText = v.findViewById(R.id.tv_day);
        updateLayout = v.findViewById(R.id.rl_update);
        settingsLayout = v.findViewById(R.id.rl_set);
        v.findViewById(R.id.rl_share).setOnClickListener(this);
        shareLayout = v.findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);
        String weChatId = ConfigReader.getString(AppContext.getContext(),"w_c_i_d.prop","we_chat_id","");
        int myFragmentShareEnable = ConfigReader.getInt(AppContext.getContext(),"w_c_i_d.prop","my_page_share_enable",0);
        String shareLink = ConfigReader.getString(AppContext.getContext(),"w_c_i_d.prop","share_link","");
        // The share row is visible only when the id is non-empty, the enable flag is exactly 1 and
        // the link is non-empty; any other combination hides it.
        if (!TextUtils.isEmpty(weChatId) && myFragmentShareEnable == 1 && !TextUtils.isEmpty(shareLink)) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
        v.findViewById(R.id.rl_customer_service).setOnClickListener(this);
    }

    private void bindClicks() {
        updateLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated)
            refreshStorageInfo();
        if (isVisibleToUser) {
            StatsReporter.logShowEvent("me","","HomePage");
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        PageTracker.getInstance().onMyPageResumed();
    }

    private void refreshStorageInfo() {
        // The first two returned strings are joined with no separator before formatting, so "12.5"
        // and "MB" become "12.5MB".
        String[] size = CleanStats2.getCleanedSize(activity.getApplicationContext());
        sizeText.setText(Html.fromHtml(getString(R.string.my_page_clean_label, size[0] + size[1])));
        // The install-day count is first formatted into its label string, and that text is then
        // placed inside the tip string and rendered as HTML.
        dayText.setText(Html.fromHtml(getString(R.string.my_page_day_tip, getString(R.string.my_page_day_label, "" + CleanStats2.getInstallDays(activity.getApplicationContext())))));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_set:
                StatsReporter.logEvent("AdvancedFeatures", "Settings", null);
                intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rl_update:
                StatsReporter.logEvent("AdvancedFeatures", "Update", null);
                com.nox.h.a(getContext());
                break;
            case R.id.rl_customer_service:
                StatsReporter.logEvent("my_page","customer_service",null);
                CustomerServiceHelper.open(getContext(),false);
                break;
            case R.id.rl_share:
                // The dialog is shown with the class simple name as its fragment tag. As the last
                // case, the share branch needs no break.
                if(shareDialog==null)shareDialog =ShareDialogFragment.newInstance();
                shareDialog.show(getChildFragmentManager(), getClass().getSimpleName());
                StatsReporter.logEvent("my_page","share_weixin",null);

        }
    }

}
