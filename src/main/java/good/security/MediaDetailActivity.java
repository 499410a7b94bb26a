package good.security;

import android.os.Bundle;

import clean.CleanManager;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;

/**
 * The video page of one row of a chat-app page (CleanResultActivity, rows 129 and 151). It opens
 * with the row's files as the shared result, shows chat videos (no subType or CHAT_VIDEO) in the
 * chat tab and the others in the saved tab, and hands the files left back as the result's files
 * when it closes.
 */
public class MediaDetailActivity extends VideoListActivity {
    private CleanManager.CleanResult rowResult;
    private final CleanFileInfo chatVideos = new CleanFileInfo();
    private final CleanFileInfo savedVideos = new CleanFileInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rowResult = CleanManager.getInstance().getResult();
        chatVideos.type = 138;
        chatVideos.children = new ArrayList<>();
        savedVideos.type = 139;
        savedVideos.children = new ArrayList<>();
        for (CleanFileInfo file : rowResult.files) {
            if ((file.type == 138 || file.type == 139) && file.children != null) {
                (file.type == 138 ? chatVideos : savedVideos).children.addAll(file.children);
                continue;
            }
            boolean chat = file.subType == null || "CHAT_VIDEO".equals(file.subType);
            (chat ? chatVideos : savedVideos).children.add(file);
        }
        rowResult.files = new ArrayList<>();
        rowResult.files.add(chatVideos);
        rowResult.files.add(savedVideos);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishWithCleanup() {
        super.finishWithCleanup();
        // The video page removed the deleted files from the two groups; the row's page reads the
        // result once this page has closed.
        rowResult.files = new ArrayList<>(chatVideos.children);
        rowResult.files.addAll(savedVideos.children);
    }
}
