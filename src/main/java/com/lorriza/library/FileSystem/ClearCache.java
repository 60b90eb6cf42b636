package com.lorriza.library.FileSystem;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache: the internal cache directory and, when external storage
 * is mounted, the external one (the image cache lives there, see FileSystem).
 */
public class ClearCache {

    /**
     * Total size of both cache directories as text, e.g. "0K", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted;
        // getExternalCacheDir can return null otherwise, and getFolderSize turns null into 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Drops the image loader's caches, then deletes everything inside both cache directories
     * (the directories themselves stay).
     */
    public static void clearAllCache(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader's clear calls need a configuration, so they run only after ImageLoader.init;
        // before that there is nothing cached to drop.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
        // Runs after the loader's clears, so any files its disk cache left behind in these folders
        // are removed as well.
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles gives null on an I/O error or for a non-directory; there is then nothing to
        // delete.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
        }
    }

    /**
     * Depth first: children go before their folder, because File.delete fails on a non-empty
     * directory. Returns false when this entry could not be removed.
     */
    private static boolean deleteDir(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    /** Bytes in a folder and all its sub-folders; 0 for a missing folder. */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        // A null listing means a plain file, counted by its length, or an unreadable folder,
        // counted as 0.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /** Bytes as text with two decimals in the largest fitting unit; below 1 KB it shows "0K". */
    public static String getFormatSize(double size) {
        // Binary units: 1023 bytes gives "0K", 1536 bytes "1.50KB", 5,242,880 bytes "5.00MB".
        // Going through Double.toString makes BigDecimal round the printed decimal, not the exact
        // binary value.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
