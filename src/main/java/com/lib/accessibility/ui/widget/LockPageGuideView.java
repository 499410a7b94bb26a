package com.lib.accessibility.ui.widget;

import android.content.Context;

import com.lib.accessibility.R;

/**
 * The Vivo checklist: as the float guide, with the background-page and lock-page items.
 */
public class LockPageGuideView extends FloatGuideView {

    public LockPageGuideView(Context context) {
        super(context, R.layout.acc_lock_page_guide_view);
    }

    public void setBackgroundPage(boolean granted) {
        check(R.id.acc_item_background_page, granted);
    }

    public void setLockPage(boolean granted) {
        check(R.id.acc_item_lock_page, granted);
    }
}
