package good.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions this app asks for and does not hold yet; the button asks the user for
 * them.
 */
public class PermissionActivity extends BaseActivity2 {

    private TextView status;
    private Button grant;
    private ViewGroup list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_permission_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        status = findViewById(R.id.screens_status);
        list = findViewById(R.id.screens_list);
        grant = findViewById(R.id.screens_action);
        grant.setText(R.string.screens_grant);
        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> missing = getMissingPermissions(PermissionActivity.this);
                if (!missing.isEmpty()) {
                    requestPermissions(missing.toArray(new String[0]), 1);
                }
            }
        });
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refresh();
    }

    private void refresh() {
        List<String> missing = getMissingPermissions(this);
        status.setText(missing.isEmpty() ? getString(R.string.screens_permission_all)
                : getString(R.string.screens_permission_missing, missing.size()));
        grant.setVisibility(missing.isEmpty() ? View.GONE : View.VISIBLE);
        list.removeAllViews();
        for (String permission : missing) {
            ScreenRows.add(list, permission.substring(permission.lastIndexOf('.') + 1), permission, null, null);
        }
    }

    /** The dangerous permissions of the manifest that are not granted. */
    static List<String> getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return missing;
            }
            for (String permission : info.requestedPermissions) {
                PermissionInfo pi;
                try {
                    pi = pm.getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if ((pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return missing;
        }
        return missing;
    }
}
