package clean;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Junk scan engine and the scan result that the clean pages open with and write back into.
 */
public class CleanManager {
    private static final CleanManager INSTANCE = new CleanManager();

    /** Preference key of the time of the last clean, in ms. */
    public static final String KEY_LAST_CLEAN_TIME = "sp_key_last_clean_time";

    /** Files found by one scan and their total size. */
    public static class ScanResult {
        public List<CleanFileInfo> items = new ArrayList<>();
        public long size;
    }

    /** What a scan found for one category (type), or the files a clean page works on. */
    public static class CleanResult {
        /** Category, see ListGroupItemForRubbish.CATEGORY_*. */
        public int type;
        public long totalSize;
        /** Bytes checked by default. */
        public long selectedSize;
        public List<CleanFileInfo> items = new ArrayList<>();
        /** Files a clean page lists. */
        public List<CleanFileInfo> files = new ArrayList<>();
        /** Packages whose files an app file page lists. */
        public List<String> appPackages = new ArrayList<>();
        /** Files of each of appPackages, loaded by the app file page. */
        public List<AppFileInfo> appFiles;
    }

    /** Told of a running scan; called on the main thread. */
    public interface ScanListener {
        void onResultFound(CleanResult cleanResult);

        void onScanFinished();

        void onScanProgress(int progress);

        void onScanPath(String path, int progress, long progressSize);
    }

    private ScanResult currentResult;
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, CleanResult> results = new LinkedHashMap<>();
    private CleanResult selectedResult;
    private long totalSize;
    private volatile boolean scanning;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static List<ListGroupItemForRubbish> cleanGroups;
    private static List<CleanFileInfo> cleanItems;

    public static CleanManager getInstance() {
        return INSTANCE;
    }

    public ScanResult getCurrentResult() {
        return currentResult;
    }

    public void setCurrentResult(ScanResult result) {
        this.currentResult = result;
    }

    public void addListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /** Scans external storage on a worker thread; a scan already running is not started twice. */
    public void startScan(boolean deep) {
        if (scanning) {
            return;
        }
        scanning = true;
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    scan(root);
                } finally {
                    scanning = false;
                }
            }
        }, "junk-scan").start();
    }

    /**
     * Walks root and sorts the junk it finds into categories. One result per category (empty ones
     * too) is stored and handed to the listeners, then onScanFinished.
     */
    public List<CleanResult> scan(File root) {
        Map<Integer, CleanResult> found = new LinkedHashMap<>();
        for (int category : ListGroupItemForRubbish.JUNK_CATEGORIES) {
            CleanResult result = new CleanResult();
            result.type = category;
            found.put(category, result);
        }
        for (int type : FILE_TYPES) {
            CleanResult result = new CleanResult();
            result.type = type;
            // The page a card opens lists the files the scan counted for it (one rule for both).
            result.files = result.items;
            found.put(type, result);
        }
        Map<String, CleanFileInfo> appCaches = new LinkedHashMap<>();
        walk(root, found, appCaches, new long[1]);
        for (CleanFileInfo cache : appCaches.values()) {
            addItem(found.get(ListGroupItemForRubbish.CATEGORY_APP_CACHE), cache);
        }
        groupChatFiles(found);
        List<CleanResult> list = new ArrayList<>(found.values());
        synchronized (results) {
            for (CleanResult result : list) {
                results.put(result.type, result);
            }
        }
        for (final CleanResult result : list) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ScanListener l : listeners) {
                        l.onResultFound(result);
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener l : listeners) {
                    l.onScanProgress(100);
                    l.onScanFinished();
                }
            }
        });
        return list;
    }

    private void walk(File dir, Map<Integer, CleanResult> found, Map<String, CleanFileInfo> appCaches,
                      long[] progressSize) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                String pkg = cacheOwner(file);
                if (pkg != null) {
                    CleanFileInfo cache = appCaches.get(pkg);
                    if (cache == null) {
                        cache = new CleanFileInfo(file);
                        cache.name = pkg;
                        cache.size = 0;
                        cache.children = new ArrayList<>();
                        appCaches.put(pkg, cache);
                    }
                    collectFiles(file, cache, ListGroupItemForRubbish.CATEGORY_APP_CACHE);
                } else if (".thumbnails".equalsIgnoreCase(file.getName())) {
                    CleanFileInfo thumbs = new CleanFileInfo(file);
                    thumbs.size = 0;
                    thumbs.children = new ArrayList<>();
                    collectFiles(file, thumbs, ListGroupItemForRubbish.CATEGORY_THUMBNAIL);
                    addItem(found.get(ListGroupItemForRubbish.CATEGORY_THUMBNAIL), thumbs);
                } else {
                    walk(file, found, appCaches, progressSize);
                }
                continue;
            }
            progressSize[0] += file.length();
            notifyPath(file.getAbsolutePath(), progressSize[0]);
            int category = categoryOf(file.getName());
            if (category != 0) {
                addItem(found.get(category), new CleanFileInfo(file));
            }
            for (int type : fileTypesOf(file)) {
                addItem(found.get(type), new CleanFileInfo(file));
            }
        }
    }

    /** The package whose cache folder dir is (Android/data/&lt;pkg&gt;/cache), or null. */
    private static String cacheOwner(File dir) {
        File pkg = dir.getParentFile();
        File data = pkg == null ? null : pkg.getParentFile();
        File android = data == null ? null : data.getParentFile();
        if ("cache".equals(dir.getName()) && data != null && "data".equals(data.getName())
                && android != null && "Android".equals(android.getName())) {
            return pkg.getName();
        }
        return null;
    }

    private static int categoryOf(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".apk")) {
            return ListGroupItemForRubbish.CATEGORY_APK;
        } else if (lower.endsWith(".tmp") || lower.endsWith(".temp")) {
            return ListGroupItemForRubbish.CATEGORY_TEMP;
        } else if (lower.endsWith(".log")) {
            return ListGroupItemForRubbish.CATEGORY_LOG;
        }
        return 0;
    }

    /** Adds every file under dir as a child of owner. */
    private void collectFiles(File dir, CleanFileInfo owner, int category) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, owner, category);
                continue;
            }
            CleanFileInfo child = new CleanFileInfo(file);
            child.groupCategory = category;
            child.selectState = BaseListItem.STATE_CHECKED;
            child.setParent(owner);
            owner.children.add(child);
            owner.size += child.size;
        }
    }

    private static void addItem(CleanResult result, CleanFileInfo item) {
        if (item.children != null && item.children.isEmpty()) {
            return;
        }
        item.groupCategory = result.type;
        item.selectState = BaseListItem.STATE_CHECKED;
        result.items.add(item);
        result.totalSize += item.size;
        result.selectedSize += item.size;
    }

    private void notifyPath(final String path, final long progressSize) {
        if (listeners.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (ScanListener l : listeners) {
                    l.onScanPath(path, 0, progressSize);
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** The result of one category from the last scan, or null. */
    public CleanResult getScanResult(int type) {
        synchronized (results) {
            return results.get(type);
        }
    }

    public void saveTotalSize(long size) {
        totalSize = size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** The result a file page opens with. */
    public CleanResult getResult() {
        return selectedResult;
    }

    public void setSelectedResult(CleanResult result) {
        selectedResult = result;
    }

    /**
     * Writes a page's result back: it becomes the selected result and replaces the stored result
     * of its type.
     */
    public void saveResult(CleanResult result) {
        if (result == null) {
            return;
        }
        selectedResult = result;
        synchronized (results) {
            if (results.containsKey(result.type)) {
                results.put(result.type, result);
            }
        }
    }

    /** Deletes the files from storage and from the stored results; returns the bytes freed. */
    public long deleteFiles(List<CleanFileInfo> files) {
        long freed = 0;
        if (files == null) {
            return 0;
        }
        List<CleanFileInfo> deleted = new ArrayList<>();
        for (CleanFileInfo info : files) {
            if (info == null || info.path == null) {
                continue;
            }
            File file = new File(info.path);
            if (!file.exists() || deleteRecursively(file)) {
                freed += info.size;
                deleted.add(info);
            }
        }
        onFilesCleaned(deleted);
        return freed;
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Drops cleaned files from every stored result and lowers the sizes. */
    public void onFilesCleaned(Collection<CleanFileInfo> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        Set<String> paths = new HashSet<>();
        for (CleanFileInfo info : files) {
            if (info != null && info.path != null) {
                paths.add(info.path);
            }
        }
        synchronized (results) {
            for (CleanResult result : results.values()) {
                result.totalSize -= removePaths(result.items, paths);
                result.selectedSize = Math.min(result.selectedSize, result.totalSize);
            }
        }
        if (selectedResult != null) {
            selectedResult.totalSize -= removePaths(selectedResult.files, paths);
            removePaths(selectedResult.items, paths);
        }
        if (currentResult != null) {
            currentResult.size -= removePaths(currentResult.items, paths);
        }
    }

    /** Removes entries with these paths (also from children); returns the bytes removed. */
    private static long removePaths(List<CleanFileInfo> list, Set<String> paths) {
        long removed = 0;
        if (list == null) {
            return 0;
        }
        Iterator<CleanFileInfo> it = list.iterator();
        while (it.hasNext()) {
            CleanFileInfo info = it.next();
            if (info == null) {
                continue;
            }
            if (paths.contains(info.path)) {
                removed += info.size;
                it.remove();
            } else if (info.children != null) {
                long sub = removePaths(info.children, paths);
                info.size -= sub;
                removed += sub;
                if (info.children.isEmpty()) {
                    it.remove();
                }
            }
        }
        return removed;
    }

    /** Nothing was selected: the phone counts as cleaned now. */
    public static void cleanOptimized(Context context, boolean deepClean) {
        PrefUtils.putLong(context, KEY_LAST_CLEAN_TIME, System.currentTimeMillis());
    }

    public static void clearCleanGroups() {
        cleanGroups = null;
    }

    public static void setCleanGroups(List<ListGroupItemForRubbish> groups) {
        cleanGroups = groups;
    }

    public static List<ListGroupItemForRubbish> getCleanGroups() {
        return cleanGroups;
    }

    public static void setCleanItems(List<CleanFileInfo> items) {
        cleanItems = items;
    }

    public static List<CleanFileInfo> getCleanItems() {
        return cleanItems;
    }

    /**
     * Deletes what the checked items of the junk list cover (each item's cleanPaths, see
     * CleanFileInfo.prepareClean) and records the clean time; returns the bytes freed.
     */
    public long cleanCheckedItems(Context context, List<ListGroupItemForRubbish> groups) {
        List<CleanFileInfo> toDelete = new ArrayList<>();
        for (ListGroupItemForRubbish group : groups) {
            if (group.items == null) {
                continue;
            }
            for (CleanFileInfo item : group.items) {
                item.prepareClean(context);
                collectPrepared(item, toDelete);
            }
        }
        long freed = deleteFiles(toDelete);
        PrefUtils.putLong(context, KEY_LAST_CLEAN_TIME, System.currentTimeMillis());
        return freed;
    }

    private static void collectPrepared(CleanFileInfo item, List<CleanFileInfo> out) {
        if (item.isChecked()) {
            out.add(item);
        } else if (item.children != null) {
            for (CleanFileInfo child : item.children) {
                collectPrepared(child, out);
            }
        }
    }

    /**
     * The files each package keeps under Android/data/&lt;pkg&gt; and Android/media/&lt;pkg&gt;
     * on external storage, with its label; packages without files are left out.
     */
    public static List<AppFileInfo> loadAppFiles(Context context, List<String> packages) {
        List<AppFileInfo> list = new ArrayList<>();
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        for (String pkg : packages) {
            AppFileInfo info = new AppFileInfo();
            info.packageName = pkg;
            info.label = pkg;
            try {
                android.content.pm.PackageManager pm = context.getPackageManager();
                info.label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
            } catch (Exception e) {
                // Not installed any more: its files are still listed, under the package name.
            }
            addAppFiles(new File(new File(android, "data"), pkg), info);
            addAppFiles(new File(new File(android, "media"), pkg), info);
            if (!info.files.isEmpty()) {
                list.add(info);
            }
        }
        return list;
    }

    private static void addAppFiles(File dir, AppFileInfo info) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addAppFiles(file, info);
            } else {
                info.files.add(new CleanFileInfo(file));
                info.totalSize += file.length();
            }
        }
    }

    private String userId;

    /** This install's user id, set before the image compress page opens. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kinds of files on storage the scan reports besides junk, one result each: 1003 APK files,
     * 1006 large files, 1008 videos, 1009 audio, 1010 downloads, 1011 memes, 1012 WhatsApp,
     * 1013 Facebook, 1014 images, 1015 documents, 1016 WeChat, 1017 QQ.
     */
    static final int[] FILE_TYPES = {1003, 1006, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017};

    /** Files from this size on count as large (1006). */
    static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;

    private static final List<String> VIDEO_EXT = java.util.Arrays.asList(
            "mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v", "ts");
    private static final List<String> AUDIO_EXT = java.util.Arrays.asList(
            "mp3", "aac", "amr", "wav", "m4a", "ogg", "flac", "opus", "wma");
    private static final List<String> IMAGE_EXT = java.util.Arrays.asList(
            "jpg", "jpeg", "png", "webp", "bmp", "heic", "heif");
    private static final List<String> DOC_EXT = java.util.Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "wps");

    /** The kinds of FILE_TYPES a file belongs to, from its name, size and folder. */
    static List<Integer> fileTypesOf(File file) {
        List<Integer> types = new ArrayList<>();
        String name = file.getName().toLowerCase(Locale.US);
        String path = file.getAbsolutePath().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        if ("apk".equals(ext)) {
            types.add(1003);
        }
        if (file.length() >= LARGE_FILE_SIZE) {
            types.add(1006);
        }
        if (VIDEO_EXT.contains(ext)) {
            types.add(1008);
        }
        if (AUDIO_EXT.contains(ext)) {
            types.add(1009);
        }
        if (path.contains("/download/")) {
            types.add(1010);
        }
        if ("gif".equals(ext) || path.contains("/stickers/") || path.contains("/emoji/")) {
            types.add(1011);
        }
        if (path.contains("/whatsapp/") || path.contains("/com.whatsapp/")) {
            types.add(1012);
        }
        if (path.contains("/facebook/") || path.contains("/com.facebook.")) {
            types.add(1013);
        }
        if (IMAGE_EXT.contains(ext)) {
            types.add(1014);
        }
        if (DOC_EXT.contains(ext)) {
            types.add(1015);
        }
        if (path.contains("/tencent/micromsg/") || path.contains("/com.tencent.mm/")) {
            types.add(1016);
        }
        if (path.contains("/tencent/qq") || path.contains("/tencent/mobileqq/")
                || path.contains("/com.tencent.mobileqq/")) {
            types.add(1017);
        }
        return types;
    }

    /** Sizes the home scan found: its videos and images, in bytes. */
    public static class ScanParams {
        public long videoSize;
        public long imageSize;
    }

    /** Keeps the home scan's video and image sizes. */
    public static void saveScanParams(ScanParams params) {
        Context context = AppContext.getApplication();
        PrefUtils.putLong(context, "sp_key_scan_video_size", params.videoSize);
        PrefUtils.putLong(context, "sp_key_scan_image_size", params.imageSize);
    }

    /** Told of the short-video scan: each file found, then the end with what it found. */
    public interface ShortVideoScanListener {
        void onScanning(String path, long bytes, int count, String name, int type);

        void onScanFinished(int type, List<ScanResult> results);
    }

    /** Type of the duplicate-files result. */
    public static final int TYPE_DUPLICATE = 1018;

    private volatile CleanResult duplicateResult;

    /**
     * Finds files of the same content on external storage (same size, then same MD5). Of each
     * set the oldest copy stays; the others are the result's items, checked. Runs on the caller's
     * thread.
     */
    public void scanDuplicates() {
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        collectBySize(Environment.getExternalStorageDirectory(), bySize);
        CleanResult result = new CleanResult();
        result.type = TYPE_DUPLICATE;
        for (List<File> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, List<File>> byHash = new LinkedHashMap<>();
            for (File file : sameSize) {
                String hash = md5(file);
                if (hash == null) {
                    continue;
                }
                List<File> copies = byHash.get(hash);
                if (copies == null) {
                    copies = new ArrayList<>();
                    byHash.put(hash, copies);
                }
                copies.add(file);
            }
            for (List<File> copies : byHash.values()) {
                if (copies.size() < 2) {
                    continue;
                }
                File keep = copies.get(0);
                for (File copy : copies) {
                    if (copy.lastModified() < keep.lastModified()) {
                        keep = copy;
                    }
                }
                for (File copy : copies) {
                    if (copy != keep) {
                        addItem(result, new CleanFileInfo(copy));
                    }
                }
            }
        }
        duplicateResult = result;
    }

    /** The result of the last scanDuplicates, or null before one ran. */
    public CleanResult getDuplicateResult() {
        return duplicateResult;
    }

    private static void collectBySize(File dir, Map<Long, List<File>> bySize) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectBySize(file, bySize);
            } else if (file.length() > 0) {
                List<File> list = bySize.get(file.length());
                if (list == null) {
                    list = new ArrayList<>();
                    bySize.put(file.length(), list);
                }
                list.add(file);
            }
        }
    }

    private static String md5(File file) {
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return new java.math.BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            return null;
        }
    }

    /** Results of the chat apps, whose files are grouped by kind (see groupChatFiles). */
    static final int[] CHAT_TYPES = {1012, 1013, 1016, 1017};

    /**
     * Turns the files a scan found for each chat app into one row per kind of file (see
     * chatKindOf), the shape the chat-app pages read: the row's type is the kind, its children
     * the files, its size their sum. items and files are then one list of rows; files of no kind
     * are left out of the result.
     */
    private static void groupChatFiles(Map<Integer, CleanResult> found) {
        for (int type : CHAT_TYPES) {
            CleanResult result = found.get(type);
            Map<Integer, CleanFileInfo> rows = new java.util.TreeMap<>();
            long total = 0;
            for (CleanFileInfo file : result.items) {
                int kind = chatKindOf(type, file);
                if (kind == 0) {
                    continue;
                }
                CleanFileInfo row = rows.get(kind);
                if (row == null) {
                    row = new CleanFileInfo();
                    row.type = kind;
                    row.groupCategory = type;
                    row.selectState = BaseListItem.STATE_CHECKED;
                    row.children = new ArrayList<>();
                    rows.put(kind, row);
                }
                row.children.add(file);
                row.size += file.size;
                total += file.size;
            }
            result.items = new ArrayList<>(rows.values());
            result.files = result.items;
            result.totalSize = total;
            result.selectedSize = total;
        }
    }

    /**
     * Kind of a file of chat app {@code app} (1012, 1013, 1016, 1017), as the chat-app pages read
     * it, or 0 for none: 1 cache, 2 temporary files, 136 WeChat mini-program files, 137 their
     * icons, 130 APK files, 146 emoji, 145 thumbnails, 131 chat photos, 141 saved photos, 142
     * WeChat camera photos, 143 QQ screenshots, 129 videos (138 WeChat chat, 139 WeChat saved, 140
     * WeChat camera videos), 128 voice and audio, 133 received documents and files.
     */
    static int chatKindOf(int app, CleanFileInfo file) {
        String path = file.path.toLowerCase(Locale.US);
        String name = file.name.toLowerCase(Locale.US);
        String dir = path.substring(0, path.length() - name.length());
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        boolean wechat = app == 1016;
        boolean saved = dir.contains("/weixin/") || dir.contains("/qq_images/") || dir.contains("/pictures/");
        if (wechat && dir.contains("/appbrand/")) {
            return IMAGE_EXT.contains(ext) ? 137 : 136;
        } else if (dir.contains("/cache/")) {
            return 1;
        } else if ("tmp".equals(ext) || "temp".equals(ext) || dir.contains("/temp/")) {
            return 2;
        } else if ("apk".equals(ext)) {
            return 130;
        } else if ("gif".equals(ext) || dir.contains("/emoji/") || dir.contains("/stickers/")) {
            return 146;
        } else if (dir.contains("thumb") || name.startsWith("th_")) {
            return 145;
        } else if (IMAGE_EXT.contains(ext)) {
            if (wechat && name.startsWith("wx_camera")) {
                return 142;
            } else if (app == 1017 && path.contains("screenshot")) {
                return 143;
            }
            return saved ? 141 : 131;
        } else if (VIDEO_EXT.contains(ext)) {
            if (!wechat) {
                return 129;
            } else if (name.startsWith("wx_camera")) {
                return 140;
            }
            return saved ? 139 : 138;
        } else if (AUDIO_EXT.contains(ext) || "slk".equals(ext) || dir.contains("/voice2/")
                || dir.contains("/ptt/")) {
            return 128;
        } else if (DOC_EXT.contains(ext) || "zip".equals(ext) || "rar".equals(ext) || "7z".equals(ext)
                || dir.contains("/download/") || dir.contains("/qqfile_recv/") || dir.contains("/filerecv/")
                || dir.contains("/documents/")) {
            return 133;
        }
        return 0;
    }
}
