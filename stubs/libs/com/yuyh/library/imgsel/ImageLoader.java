// Stand-in for the imgsel image picker library (com.yuyh.library.imgsel), written from the app's callers.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Supplied by the app: draws the picture at a local path into a cell of the picker.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
