package good.security;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import clean.BaseRecyclerAdapter2;
import clean.CleanManager;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The special clean page of a chat app's scan result (WeChat 1016, QQ 1017, WhatsApp 1012,
 * Facebook 1013), opened with that result as the shared result. Its rows sit under a size header:
 * the cache kinds to clean at once (1, 2, 136, 137, 146), then images, voice and videos, each
 * opening its media page, and the received files and APKs, which open the chat file list.
 */
public class AppCleanSpecialActivity extends BaseAppCleanActivity {

    private boolean blue() {
        return cleanTask != null && (cleanTask.type == 1017 || cleanTask.type == 1013);
    }

    @Override
    protected int getTopColor() {
        return ContextCompat.getColor(this, blue() ? R.color.color_0FB7F5 : R.color.color_05BC48);
    }

    @Override
    protected CharSequence getPageTitle() {
        int type = cleanTask == null ? 0 : cleanTask.type;
        return getString(type == 1017 ? R.string.string_qq_files : type == 1013 ? R.string.string_facebook_name
                : type == 1012 ? R.string.string_whatsapp_files : R.string.string_we_chat_files);
    }

    @Override
    protected CleanListAdapter createAdapter() {
        return new CleanListAdapter(this);
    }

    @Override
    protected int getTopBgResource() {
        return blue() ? R.color.color_0FB7F5 : R.color.color_05BC48;
    }

    @Override
    protected CharSequence getBottomTips() {
        return getString(R.string.app_clean_special_tips);
    }

    /** One entry per category found, of the result's kind rows (viewType 0, 1, 2, 3; 130 each). */
    @Override
    protected List<CleanFileInfo> createItems() {
        CleanFileInfo cache = category(0);
        CleanFileInfo images = category(1);
        CleanFileInfo voice = category(2);
        CleanFileInfo videos = category(3);
        List<CleanFileInfo> files = new ArrayList<>();
        if (cleanTask != null) {
            for (CleanFileInfo row : cleanTask.files) {
                CleanFileInfo owner;
                switch (row.type) {
                    case 1: case 2: case 136: case 137: case 146:
                        owner = cache;
                        break;
                    case 131: case 141: case 142: case 143: case 145:
                        owner = images;
                        break;
                    case 128: case 132: case 134:
                        owner = voice;
                        break;
                    case 129: case 138: case 139: case 140:
                        owner = videos;
                        break;
                    case 130: case 133: case 135:
                        row.viewType = 130;
                        files.add(row);
                        continue;
                    default:
                        continue;
                }
                owner.children.add(row);
                owner.size += row.size;
            }
        }
        List<CleanFileInfo> items = new ArrayList<>();
        for (CleanFileInfo category : new CleanFileInfo[]{cache, images, voice, videos}) {
            if (category.size > 0) {
                items.add(category);
            }
        }
        items.addAll(files);
        return items;
    }

    private static CleanFileInfo category(int viewType) {
        CleanFileInfo category = new CleanFileInfo();
        category.viewType = viewType;
        category.children = new ArrayList<>();
        return category;
    }

    @Override
    protected void onBackClicked() {
        // finish() writes the page back into the scan result; nothing else is kept on back.
    }

    /** The header's clean button deletes the checked cache kinds' files. */
    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        List<CleanFileInfo> selected = this.adapter.getSelectedItems();
        if (view.getId() != R.id.tv_clean || selected == null || selected.isEmpty()) {
            return;
        }
        List<CleanFileInfo> files = new ArrayList<>();
        for (CleanFileInfo kind : selected) {
            if (kind.children != null) {
                files.addAll(kind.children);
            }
        }
        // Taken out of the header first, while the kinds still have their sizes.
        this.adapter.removeSelected();
        CleanManager.getInstance().deleteFiles(files);
        this.adapter.notifyDataSetChanged();
        onSizeChanged(0);
    }

    /** A category opens its page over its kind rows; the page hands the rows left back. */
    @Override
    public void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        CleanFileInfo info = (CleanFileInfo) adapter.getData().get(position);
        Class<?> page;
        switch (info.viewType) {
            case 1:
                page = ImageCleanActivity.class;
                break;
            case 2:
                page = VoiceCleanActivity.class;
                break;
            case 3:
                page = VideoListActivity.class;
                break;
            case 130:
                page = ChatFileListActivity.class;
                break;
            default:
                return;
        }
        CleanManager.CleanResult result = new CleanManager.CleanResult();
        result.type = info.viewType == 130 ? info.type : cleanTask.type;
        result.totalSize = info.size;
        result.files = info.children;
        CleanManager.getInstance().setSelectedResult(result);
        String source = cleanTask.type == 1016 ? "wechat" : cleanTask.type == 1017 ? "qq"
                : cleanTask.type == 1013 ? "facebook" : "whatsapp";
        startActivityForResult(new Intent(this, page).putExtra("fromSource", source), info.viewType);
    }
}
