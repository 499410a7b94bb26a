package com.cleanerapp.filesgo.floatwindow.bean;

/**
 * One tile of the float menu: its icon and title.
 */
public class MenuItem {
    private int iconRes;
    private String title;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
