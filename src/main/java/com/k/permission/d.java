package com.k.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a runtime-permission request through a headless fragment and reports each permission.
 */
public class d {
    private static final String TAG = "com.k.permission.d";
    private static final int REQUEST_CODE = 4137;

    /** Asks the system for the request's permissions that are not yet granted. */
    public static void a(Activity activity, f request, b_2 callback) {
        List<e> pending = new ArrayList<>();
        for (e permission : request.permissions) {
            if (PermissionUtils.hasPermissions(activity, permission.a)) {
                callback.a(permission.a);
            } else {
                pending.add(permission);
            }
        }
        if (pending.isEmpty() || !(activity instanceof FragmentActivity)) {
            callback.a();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = request;
        fragment.pending = pending;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Holds the request while the system dialog is up. */
    public static class RequestFragment extends Fragment {
        f request;
        List<e> pending;
        b_2 callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending == null) {
                // Recreated by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] names = new String[pending.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = pending.get(i).a;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            for (e permission : pending) {
                int index = indexOf(permissions, permission.a);
                if (index >= 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    callback.a(permission.a);
                    continue;
                }
                boolean doNotAskAgain = !shouldShowRequestPermissionRationale(permission.a);
                if (doNotAskAgain && request.goSettings) {
                    callback.a(permission);
                } else {
                    callback.a(permission.a, doNotAskAgain);
                }
                if (permission.f) {
                    break;
                }
            }
            callback.a();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private static int indexOf(String[] names, String name) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
