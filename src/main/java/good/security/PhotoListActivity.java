package good.security;

import android.os.Bundle;

import clean.CleanManager;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice page of one row of a chat-app page (CleanResultActivity, rows 128, 132 and 134). It
 * opens with the row's files as the shared result, shows them as one voice group and hands the
 * files left back as the result's files when it closes.
 */
public class PhotoListActivity extends VoiceCleanActivity {
    private CleanManager.CleanResult rowResult;
    private List<CleanFileInfo> rowFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rowResult = CleanManager.getInstance().getResult();
        rowFiles = rowResult.files;
        CleanFileInfo group = new CleanFileInfo();
        group.type = 128;
        group.children = rowFiles;
        rowResult.files = new ArrayList<>();
        rowResult.files.add(group);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cleanUpAndExit() {
        super.cleanUpAndExit();
        // The voice page removed the deleted files from the group, that is from rowFiles; the
        // row's page reads the result once this page has closed.
        rowResult.files = rowFiles;
    }
}
