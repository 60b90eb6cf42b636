package com.lorriza.library.FileSystem;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its cached files.
 */
public class FileSystem {

    /** Folder of the cached images inside the app's cache directory. */
    private static final String IMAGE_CACHE_DIR = "images";

    /**
     * The image cache folder, created if missing. With preferExternal it lies in the app's
     * external cache directory when external storage is mounted, otherwise in the internal one.
     */
    public static File getCachesDir(Context context, boolean preferExternal) {
        File base = null;
        // Falls back to the internal cache when external is not preferred, storage is not mounted,
        // or getExternalCacheDir returns null.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, IMAGE_CACHE_DIR);
        // mkdirs also creates a missing cache directory above the folder; the folder is returned
        // whether or not creation succeeded.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
