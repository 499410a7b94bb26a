package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.augeapps.locker.sdk.LockerSdk;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static TextView rowTitle(ViewGroup list, int i) {
        return list.getChildAt(i).findViewById(R.id.screens_row_title);
    }

    @Test
    public void settingsLockScreenRowTurnsTheScreenSaverOff() {
        SettingsActivity page = Robolectric.setupActivity(SettingsActivity.class);
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertTrue(LockerSdk.isEnabled(page));
        list.getChildAt(2).findViewById(R.id.screens_row_button).performClick();
        assertFalse(LockerSdk.isEnabled(page));

        list.getChildAt(0).findViewById(R.id.screens_row_button).performClick();
        assertEquals(FloatWindowSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appManagerListsUserAppsAndUninstallsThroughTheSystem() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.firstInstallTime = 1000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        AppManagerActivity page = Robolectric.setupActivity(AppManagerActivity.class);
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Notes", rowTitle(list, 0).getText().toString());
        list.getChildAt(0).findViewById(R.id.screens_row_button).performClick();
        Intent uninstall = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    @Test
    public void fileViewerOpensTheTappedFileByItsType() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        CleanFileInfo info = new CleanFileInfo();
        info.path = file.getAbsolutePath();
        info.name = file.getName();
        FileViewerActivity.files.clear();
        FileViewerActivity.files.add(info);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileViewerActivity.class)
                .putExtra("child_position", 0);
        FileViewerActivity page = Robolectric.buildActivity(FileViewerActivity.class, start).setup().get();
        page.findViewById(R.id.screens_action).performClick();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertNotNull(view.getData());
    }

    @Test
    public void recoverPageRestoresATrashedPictureUnderItsName() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File trashed = new File(dir, ".trashed-1700000000-holiday.jpg");
        new FileOutputStream(trashed).close();
        new FileOutputStream(new File(dir, ".trashed-1700000000-clip.mp4")).close();

        ImageRecoverActivity page = Robolectric.buildActivity(ImageRecoverActivity.class,
                ImageRecoverActivity.createIntent(RuntimeEnvironment.getApplication(), ImageRecoverActivity.TYPE_IMAGE))
                .setup().get();
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertEquals(1, list.getChildCount());
        assertEquals("holiday.jpg", rowTitle(list, 0).getText().toString());
        list.getChildAt(0).findViewById(R.id.screens_row_button).performClick();
        assertTrue(new File(dir, "holiday.jpg").exists());
        assertFalse(trashed.exists());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void wallpaperPageListsThePicturesOfThePhone() throws Exception {
        // Setting the wallpaper is not run: Robolectric 4.18.1's WallpaperManager shadow needs
        // android.app.wallpaper.WallpaperDescription, which its SDK 35 jar does not hold.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sea.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperActivity page = Robolectric.setupActivity(WallpaperActivity.class);
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertEquals("sea.png", rowTitle(list, 0).getText().toString());
    }

    @Test
    public void permissionPageAsksForTheMissingPermissions() {
        PermissionInfo storage = new PermissionInfo();
        storage.name = Manifest.permission.READ_EXTERNAL_STORAGE;
        storage.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(storage);
        PermissionActivity page = Robolectric.setupActivity(PermissionActivity.class);
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertTrue(list.getChildCount() > 0);
        page.findViewById(R.id.screens_action).performClick();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, list.getChildCount());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
    }
}
