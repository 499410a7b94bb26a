package com.scanengine.clean.files.ui.listitem;

/**
 * One file that a scan found.
 */
public class CleanFileInfo {

    /** Absolute path of the file. */
    public String path;

    /** File name shown in lists. */
    public String name;

    /** Size in bytes. */
    public long size;

    /** Last-modified time, in ms. */
    public long modifiedTime;

    /** Play length of a video or voice file in ms; 0 while not read yet. */
    public long duration;

    /** Text shown over the preview (for example the formatted size); may be null. */
    public String previewInfo;
}
