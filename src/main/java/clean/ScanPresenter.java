package clean;

import android.content.Context;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the page groups of a file clean page (BaseCleanActivity) from the scan result it opens
 * with: first all files, then one group per kind of file, or per app on an app file page.
 * Sessions of type 150 and 151 get only the kind groups.
 */
public class ScanPresenter {

    /** Kinds of a page group (ListGroupItemForRubbish.category), also the page's file type. */
    public static final int KIND_ALL = 0;
    public static final int KIND_IMAGE = 1;
    public static final int KIND_VIDEO = 4;
    public static final int KIND_AUDIO = 5;
    public static final int KIND_DOCUMENT = 8;
    public static final int KIND_OTHER = 9;
    /** Category of an app's group on the app file page. */
    public static final int KIND_APP = 10;

    private static final int[] KINDS = {KIND_IMAGE, KIND_VIDEO, KIND_AUDIO, KIND_DOCUMENT, KIND_OTHER};

    public interface ScanCallback {
        void onItemAdded(ListGroupItemForRubbish groupItem);
    }

    private final Context context;
    private CleanManager.CleanResult session;

    public ScanPresenter(Context context) {
        this.context = context;
    }

    /** Key the page's statistics are reported under. */
    public String getReportKey(int type, Object category) {
        return "file_clean_" + type + "_" + category;
    }

    /** Kind of a file by its name. */
    public static int kindOf(String name) {
        String ext = FileTypeChecker.getExtension(name);
        if (FileTypeChecker.isImage(ext)) {
            return KIND_IMAGE;
        } else if (FileTypeChecker.isVideo(ext)) {
            return KIND_VIDEO;
        } else if (FileTypeChecker.isAudio(ext)) {
            return KIND_AUDIO;
        } else if (FileTypeChecker.isPdf(name) || FileTypeChecker.isDoc(name) || FileTypeChecker.isExcel(name)
                || FileTypeChecker.isPpt(name) || FileTypeChecker.isTxt(name)) {
            return KIND_DOCUMENT;
        }
        return KIND_OTHER;
    }

    /**
     * The page groups: the first holds all files of the session (its own files list, so changes
     * reach the shared result), then one group per kind found (when there is more than one kind),
     * or per app when the session has app files. Files start unchecked.
     */
    public List<ListGroupItemForRubbish> buildGroupItems(CleanManager.CleanResult session, int fromSource,
                                                         int pageType, boolean listMode) {
        this.session = session;
        List<ListGroupItemForRubbish> groups = new ArrayList<>();
        if (session.appFiles != null && !session.appFiles.isEmpty()) {
            session.files.clear();
            for (AppFileInfo app : session.appFiles) {
                session.files.addAll(app.files);
            }
        }
        // Types 150 and 151 have kind pages only: the page closes by joining them into the result.
        boolean kindsOnly = session.type == 150 || session.type == 151;
        if (!kindsOnly) {
            ListGroupItemForRubbish all = newGroup(session.type, KIND_ALL, context.getString(R.string.junk2_all_files));
            all.items = session.files;
            groups.add(all);
        }
        if (session.appFiles != null && !session.appFiles.isEmpty()) {
            for (AppFileInfo app : session.appFiles) {
                ListGroupItemForRubbish group = newGroup(session.type, KIND_APP, app.label);
                group.items.addAll(app.files);
                groups.add(group);
            }
        } else {
            for (int kind : KINDS) {
                ListGroupItemForRubbish group = newGroup(session.type, kind, context.getString(titleOf(kind)));
                for (CleanFileInfo file : session.files) {
                    if (file != null && kindOf(file.name) == kind) {
                        group.items.add(file);
                    }
                }
                if (!group.items.isEmpty() && (kindsOnly || group.items.size() < session.files.size())) {
                    groups.add(group);
                }
            }
        }
        for (ListGroupItemForRubbish group : groups) {
            prepareGroupItem(group);
        }
        return groups;
    }

    private static ListGroupItemForRubbish newGroup(int type, int kind, String title) {
        ListGroupItemForRubbish group = new ListGroupItemForRubbish();
        group.type = type;
        group.category = kind;
        group.title = title;
        group.items = new ArrayList<>();
        return group;
    }

    private static int titleOf(int kind) {
        switch (kind) {
            case KIND_IMAGE:
                return R.string.junk2_images;
            case KIND_VIDEO:
                return R.string.junk2_videos;
            case KIND_AUDIO:
                return R.string.junk2_audio;
            case KIND_DOCUMENT:
                return R.string.junk2_documents;
            default:
                return R.string.junk2_others;
        }
    }

    /** Label of the page chooser: the group's title. */
    public String getSelectText(ListGroupItemForRubbish groupItem) {
        return groupItem.title;
    }

    /**
     * Readies a group for showing: files deleted meanwhile (on another page) are dropped, the
     * size is counted again and every file is unchecked and linked to the group.
     */
    public ListGroupItemForRubbish prepareGroupItem(ListGroupItemForRubbish groupItem) {
        long total = 0;
        if (groupItem.items != null) {
            Iterator<CleanFileInfo> it = groupItem.items.iterator();
            while (it.hasNext()) {
                CleanFileInfo file = it.next();
                if (file == null) {
                    continue;
                }
                if (file.path != null && !new File(file.path).exists()) {
                    it.remove();
                    continue;
                }
                file.selectState = BaseListItem.STATE_UNCHECKED;
                file.parentGroup = groupItem;
                total += file.size;
            }
        }
        groupItem.totalSize = total;
        groupItem.selectedSize = 0;
        groupItem.selectState = BaseListItem.STATE_UNCHECKED;
        return groupItem;
    }

    /**
     * Offers the large files of the page's session (from BaseFileListActivity.LARGE_FILE_SIZE on)
     * as a promotion group; nothing is added when there are none.
     */
    public void loadPromotionItem(ScanCallback callback) {
        if (session == null || session.files == null) {
            return;
        }
        ListGroupItemForRubbish group = newGroup(session.type, KIND_OTHER, context.getString(R.string.junk2_large_files));
        for (CleanFileInfo file : session.files) {
            if (file != null && file.size >= BaseFileListActivity.LARGE_FILE_SIZE) {
                group.items.add(file);
            }
        }
        if (group.items.isEmpty()) {
            return;
        }
        group.isPromotion = true;
        prepareGroupItem(group);
        callback.onItemAdded(group);
    }
}
