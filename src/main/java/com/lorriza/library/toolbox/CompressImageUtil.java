package com.lorriza.library.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: scaled down to at most MAX_SIDE pixels on its longer side and
 * saved as JPEG at the highest quality that stays within the given size.
 */
public class CompressImageUtil {

    /** Longest side of an uploaded picture, in pixels. */
    private static final int MAX_SIDE = 1280;

    /** Folder of the compressed pictures inside the app's cache directory. */
    private static final String UPLOAD_DIR = "upload";

    /**
     * Compresses the picture at path to at most maxKb kilobytes (quality goes down in steps of 10,
     * to 10 at least) and returns the path of the new JPEG file.
     *
     * @throws IOException when the picture cannot be read or the file cannot be written
     */
    public static String getThumbUploadPath(String path, int maxKb, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Power-of-two sampling that keeps the longer side at MAX_SIDE or more: 4000px gives
        // sample 2 (2000px), which is then scaled to 1280. If the size could not be read, outWidth
        // is -1, the loop does not run and the decode below fails.
        while (longer / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode picture " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so this exact scale brings the longer side to MAX_SIDE.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap; recycling it then would free the one
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // maxKb 200 means 204,800 bytes. Quality goes 90, 80, … 10; at 10 the result is kept even
        // if it is still larger.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), UPLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time stamp and the hash of the source name keep names apart; the hash can be
        // negative, e.g. "upload_…_-123.jpg".
        File target = new File(dir, "upload_" + System.currentTimeMillis() + "_" + new File(path).getName().hashCode() + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            // Writes the JPEG bytes held in memory; the stream is closed even when writing fails.
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target.getAbsolutePath();
    }
}
