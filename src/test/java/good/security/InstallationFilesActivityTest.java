package good.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import clean.CleanManager;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallationFilesActivityTest {

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f;
    }

    @Test
    public void listsTheInstallationPackagesOfTheSelectedResultChecked() throws Exception {
        CleanManager.CleanResult result = new CleanManager.CleanResult();
        result.type = 130;
        result.files.add(new CleanFileInfo(file("tencent/MicroMsg/Download/game.apk", 300)));
        result.files.add(new CleanFileInfo(file("tencent/MicroMsg/Download/readme.txt", 100)));
        CleanManager.getInstance().setSelectedResult(result);

        InstallationFilesActivity activity =
                Robolectric.buildActivity(InstallationFilesActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.getRows().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = new ArrayList<>();
        for (CleanFileInfo info : activity.getCheckedFiles()) {
            names.add(info.name);
        }
        assertEquals(List.of("game.apk"), names);
    }
}
