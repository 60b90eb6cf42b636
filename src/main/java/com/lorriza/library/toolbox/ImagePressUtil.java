package com.lorriza.library.toolbox;

import android.content.Context;

/**
 * Picture compression for uploads, bound to a screen's context; the compression itself is done by
 * CompressImageUtil.getThumbUploadPath.
 */
public class ImagePressUtil {

    /**
     * Kept as long as this object lives, together with the screen the context belongs to.
     */
    private final Context context;

    public ImagePressUtil(Context context) {
        this.context = context;
    }
}
