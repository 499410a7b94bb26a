package good.security;

import android.os.Bundle;

import clean.AppLockItem;
import clean.AppLockManager;
import clean.StatsReporter;

import com.kot.applock.AppLock;
import com.kot.applock.AppLockHost;

/**
 * The app lock's list: installed apps in the groups AppLockManager makes; a tap locks or unlocks
 * an app at once. Without usage access it asks, through the host, to grant it.
 */
public class AppLockMainActivity extends BaseActivity2 implements AppLockExpandableAdapter.OnChildCheckedListener {
    private AppLockManager appLockManager;
    private boolean permissionAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.kot.applock.R.layout.activity_applock_main);
        appLockManager = AppLockManager.getInstance(this);
        AppLockManager.init(this);
        AppLockExpandableAdapter adapter = new AppLockExpandableAdapter(this, appLockManager.loadGroups());
        adapter.setSelectable(true);
        adapter.setOnChildCheckedListener(this);
        GroupHeaderListView list = findViewById(com.kot.applock.R.id.applock_main_list);
        list.setOnGroupClickListener(adapter);
        list.setHeaderAdapter(adapter);
        list.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final AppLockHost host = AppLock.getHost();
        if (host == null) {
            return;
        }
        host.trackPage(this);
        if (!permissionAsked && !host.isPermissionGranted()) {
            permissionAsked = true;
            host.showConfirmDialog(this, getString(com.kot.applock.R.string.applock_permission_title),
                    getString(com.kot.applock.R.string.applock_permission_message),
                    getString(com.kot.applock.R.string.applock_later),
                    getString(com.kot.applock.R.string.authorization_btn), new AppLockHost.DialogListener() {
                        @Override
                        public void onConfirm() {
                            host.requestPermission();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public void onChildChecked(AppLockItem lockInfo) {
        appLockManager.setLocked(lockInfo.packageName, lockInfo.isChecked());
        StatsReporter.logClick("AppLock", lockInfo.isChecked() ? "lock" : "unlock", lockInfo.packageName);
    }

    @Override
    protected void onDestroy() {
        AppLockHost host = AppLock.getHost();
        if (host != null) {
            host.dismissDialog();
        }
        super.onDestroy();
    }
}
