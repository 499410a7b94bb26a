/*
 * Serves a fixed list of fragments to a ViewPager as pages, with a null list treated as zero
 * pages.
 */
package clean;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> pages;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.pages = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return pages != null ? pages.get(position) : null;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so list
     * changes always show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
