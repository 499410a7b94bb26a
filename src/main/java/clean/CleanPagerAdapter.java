/*
 * Serves a fixed list of fragments to a pager through FragmentStatePagerAdapter, with optional
 * page titles matched by position.
 */
package clean;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CleanPagerAdapter<T extends BaseFragment> extends FragmentStatePagerAdapter {

    private List<T> fragments;
    private List<String> titles;

    public CleanPagerAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list or one shorter than the fragment list yields an empty title instead
        // of an exception.
        if (titles == null || position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }
}
