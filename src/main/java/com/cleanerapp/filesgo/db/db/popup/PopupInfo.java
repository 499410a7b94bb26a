package com.cleanerapp.filesgo.db.db.popup;

/**
 * One row of the app-label table: an installed app's package and its label.
 */
public class PopupInfo {

    public String packageName;

    public String label;
}
