package good.security;

import clean.BaseCleanActivity;
import clean.CleanPageFragment;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * The files that apps (CleanManager.CleanResult.appPackages) keep on storage, a page per app.
 */
public class AppFileCleanActivity extends BaseCleanActivity {

    @Override
    protected boolean setupSharedElementTransitions() {
        return true;
    }

    @Override
    protected String createEnterTransition() {
        return getString(R.string.junk2_app_files);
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

    /** App files have no page kind of their own. */
    @Override
    protected int toPageType() {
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
