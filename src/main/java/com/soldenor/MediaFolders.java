package com.soldenor;

import android.os.Environment;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the videos or images on shared storage and groups them by the folder that holds them,
 * for the folder list of {@link SelectPhotoDirPopup}.
 */
class MediaFolders {

    static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".m4v", ".avi", ".ts"};
    static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".bmp"};

    /** Every file under the storage root (hidden folders skipped) whose name ends in one of extensions. */
    static List<CleanFileInfo> scan(String[] extensions) {
        List<CleanFileInfo> found = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), extensions, found);
        return found;
    }

    private static void walk(File dir, String[] extensions, List<CleanFileInfo> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, extensions, found);
            } else if (hasExtension(child.getName(), extensions) && child.length() > 0) {
                CleanFileInfo info = new CleanFileInfo();
                info.path = child.getAbsolutePath();
                info.name = child.getName();
                info.size = child.length();
                info.modifiedTime = child.lastModified();
                found.add(info);
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups files by the name of their folder: first allLabel with every file, then the folders
     * in name order. Each list is newest first. Folders of the same name share one entry.
     */
    static LinkedHashMap<String, List<CleanFileInfo>> group(List<CleanFileInfo> files, String allLabel) {
        List<CleanFileInfo> all = new ArrayList<>(files);
        Collections.sort(all, (a, b) -> Long.compare(b.modifiedTime, a.modifiedTime));
        TreeMap<String, List<CleanFileInfo>> byFolder = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (CleanFileInfo info : all) {
            File parent = new File(info.path).getParentFile();
            String folder = parent == null ? "/" : parent.getName();
            List<CleanFileInfo> list = byFolder.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                byFolder.put(folder, list);
            }
            list.add(info);
        }
        LinkedHashMap<String, List<CleanFileInfo>> groups = new LinkedHashMap<>();
        groups.put(allLabel, all);
        for (Map.Entry<String, List<CleanFileInfo>> entry : byFolder.entrySet()) {
            groups.put(entry.getKey(), entry.getValue());
        }
        return groups;
    }
}
