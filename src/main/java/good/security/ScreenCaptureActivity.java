/*
 * Takes one screenshot or recording session through MediaProjection. First it checks storage
 * permission and requests it if needed. With permission granted, it asks for screen-capture
 * consent, turns the granted result into a projection and hands that to a new ScreenRecorder
 * before closing. Request code 1 is used for both the permission request and the capture intent.
 * ScreenRecorder.recording is set back to false on a denial and whenever the screen stops without
 * a projection.
 */
package good.security;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import clean.FloatWindowManager;
import clean.ScreenRecorder;

import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.R;

public class ScreenCaptureActivity extends AppCompatActivity {
    private MediaProjectionManager projectionManager;
    private int resultCode;
    private Intent resultData;
    private MediaProjection projection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);
        requestCapture();
    }

    private void requestCapture() {
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // 获取动态权限
        boolean permission = hasPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
        if (permission) {
            //隐藏悬浮窗
            FloatWindowManager.getInstance().hideBall();
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 here can only be the capture-consent result, because permission results arrive in
        // onRequestPermissionsResult.
        if (requestCode == 1) {
            // A denial or cancel clears ScreenRecorder.recording and closes the page.
            if (resultCode != Activity.RESULT_OK) {
                ScreenRecorder.recording = false;
                finish();
                return;
            }
            // Both values are kept so that onStop can tell whether consent was given.
            this.resultCode = resultCode;
            this.resultData = data;
            obtainProjection();
            if (projection != null) {
                // The page only finishes once a projection exists. If getMediaProjection returns
                // null it stays open, and onStop later clears the recording flag.
                ScreenRecorder recorder = new ScreenRecorder(App.app, projection, "");
                recorder.start();
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // resultCode stays 0 (RESULT_CANCELED) until consent comes back as RESULT_OK (-1). So
        // stopping before that point, or without a projection, resets the flag.
        if (resultCode == 0 || resultData == null || projection == null) {
            ScreenRecorder.recording = false;
        }
    }


    private void obtainProjection() {
        projection = projectionManager.getMediaProjection(resultCode, resultData);
    }

    /**
     * 是否拥有指定权限
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        // Below API 23 permissions are granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String perm : permissions) {
            //第一个条件，没有权限
            int result = ContextCompat.checkSelfPermission(this, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // A permission only passes when it is granted and no rationale is pending. Either
            // failure stops the loop and returns false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // This re-checks the permissions array passed to the callback rather than
            // grantResults.
            boolean hasPermissions = hasPermissions(this, permissions);
            if (hasPermissions) {
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
            } else {
                // Without permission a short toast is shown and the page closes.
                Toast.makeText(getApplicationContext(), "需要授权才能正常截图", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

}
