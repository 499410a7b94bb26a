package com.imageprivate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivatePasswordActivityTest {

    private static void enter(PrivatePasswordActivity page, String text) {
        ((EditText) page.findViewById(R.id.private_password_input)).setText(text);
        page.findViewById(R.id.screens_action).performClick();
    }

    @Test
    public void passwordSetTwiceOpensTheAlbumAndAPictureIsRestored() throws Exception {
        PrivatePasswordActivity page = Robolectric.setupActivity(PrivatePasswordActivity.class);
        File kept = new File(PrivatePasswordActivity.getAlbumDir(page), "me.jpg");
        new FileOutputStream(kept).close();
        enter(page, "1234");
        enter(page, "1234");
        ViewGroup list = page.findViewById(R.id.screens_list);
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.screens_row_button).performClick();
        assertFalse(kept.exists());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg").exists());
    }

    @Test
    public void addedPicturesLeaveTheirFolderAndComeBackUnderTheirName() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File a = new File(dcim, "a.jpg");
        File b = new File(dcim, "b.jpg");
        new FileOutputStream(a).close();
        new FileOutputStream(b).close();
        PrivatePasswordActivity page = Robolectric.setupActivity(PrivatePasswordActivity.class);
        enter(page, "1234");
        enter(page, "1234");
        page.findViewById(R.id.screens_action).performClick();
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(a)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, picked);

        ViewGroup list = page.findViewById(R.id.screens_list);
        assertEquals(2, list.getChildCount());
        assertFalse(a.exists() || b.exists());
        list.getChildAt(0).findViewById(R.id.screens_row_button).performClick();
        assertEquals(1, list.getChildCount());
        assertTrue(a.exists() ^ b.exists());
    }

    @Test
    public void wrongPasswordKeepsTheAlbumShut() {
        PrivatePasswordActivity first = Robolectric.setupActivity(PrivatePasswordActivity.class);
        enter(first, "1234");
        enter(first, "1234");
        PrivatePasswordActivity page = Robolectric.setupActivity(PrivatePasswordActivity.class);
        enter(page, "9999");
        assertEquals(page.getString(R.string.screens_private_wrong),
                ((TextView) page.findViewById(R.id.screens_status)).getText().toString());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.screens_list)).getChildCount());
    }
}
