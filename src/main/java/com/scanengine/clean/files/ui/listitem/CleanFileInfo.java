package com.scanengine.clean.files.ui.listitem;

/**
 * One file that a scan found.
 */
public class CleanFileInfo {
}
