package com.lorriza.library.view.CutImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorriza.zdm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen: shows the picture given as the intent's data Uri under a frame, and on confirm
 * returns the framed part, saved as a JPEG file, as a file: Uri in the result's data.
 * Extra "type": "1" (avatar) crops a square, any other type (the callers send the number 2) a 4:3
 * landscape frame. Callers send the extra as a String or as an int, so both are read.
 */
public class ClipImageActivity extends Activity {

    /** Longest side a picture is decoded at, in pixels. */
    private static final int MAX_DECODE_SIDE = 2048;

    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipView = (ClipView) findViewById(R.id.clip_view);

        // Bundle.get returns whichever type was put. String.valueOf makes both int 1 and "1" into
        // "1"; a missing extra gives "null" and so the 4:3 frame.
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("type");
        clipView.setClipRatio("1".equals(String.valueOf(type)) ? 1f : 4f / 3f);

        Bitmap bitmap = decode(getIntent().getData());
        // A picture that cannot be read ends the screen as cancelled, with no data for the caller.
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setImageBitmap(bitmap);

        findViewById(R.id.btn_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_clip_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });
    }

    /**
     * Two passes with two streams, because a stream can be read only once: first the size, then
     * the pixels.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Halves while the result stays at MAX_DECODE_SIDE or more: 6000px gives sample 2 and
            // a 3000px bitmap; pictures up to 4095px are decoded whole.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_DECODE_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            // Null when the stream is not a picture BitmapFactory can read.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveClip() {
        Bitmap clipped = clipView.clip();
        // Null only when no picture is set; the screen then ends as cancelled.
        if (clipped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(getCacheDir(), "clip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A new name per crop; files collect in cache/clip until ClearCache empties the cache
        // directory.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            // After a failed save the screen stays open, so the user can confirm again or cancel.
            return;
        }
        Intent data = new Intent();
        // A file: Uri to a file in this app's cache directory.
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
