package good.security;

import clean.BaseCleanActivity;
import clean.CleanPageFragment;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * The files a scan found for a chat app (or a discovery notification), in pages by kind of file.
 */
public class ChatFileListActivity extends BaseCleanActivity {

    @Override
    protected boolean setupSharedElementTransitions() {
        return true;
    }

    @Override
    protected String createEnterTransition() {
        return getString(R.string.junk2_chat_files);
    }

    @Override
    protected CleanPageFragment createFragment(ListGroupItemForRubbish groupItem, int position) {
        return CleanPageFragment.newInstance(groupItem, position);
    }

    @Override
    protected String getTitleText(ListGroupItemForRubbish groupItem) {
        return getString(R.string.junk2_selected, SizeFormatter.formatSize(groupItem.selectedSize),
                SizeFormatter.formatSize(groupItem.totalSize));
    }

    /** Pictures, videos or audio when opened from that kind's discovery notification, else 0. */
    @Override
    protected int toPageType() {
        String key = getIntent().getStringExtra("key_notification");
        if ("key_discovery_image".equals(key) || "key_discovery_camera_image".equals(key)) {
            return 1;
        } else if ("key_discovery_video".equals(key)) {
            return 4;
        } else if ("key_discovery_audio".equals(key)) {
            return 5;
        }
        return 0;
    }

    @Override
    public int getSharedElementId() {
        return R.id.root_layout;
    }

    @Override
    public int getStartColorRes() {
        return R.color.color_white_tran;
    }

    @Override
    public int getEndColorRes() {
        return R.color.color_white;
    }
}
