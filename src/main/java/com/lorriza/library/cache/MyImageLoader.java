package com.lorriza.library.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.common.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images through Universal Image Loader, configured by ImageCachePool.initImageLoader at
 * start. Takes http(s) URLs and "file://" paths; a null or empty URL shows the empty picture.
 */
public class MyImageLoader {

	private static final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	/** Pictures in general: grey while loading, on failure and for no URL; memory and disk cache. */
	private static DisplayImageOptions defaultOptions;
	/** Goods, brand and advert pictures: the goods placeholder, memory and disk cache. */
	private static DisplayImageOptions goodOptions;

	private static DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = options(R.drawable.image_default_loading);
		}
		return defaultOptions;
	}

	private static DisplayImageOptions getGoodOptions() {
		if (goodOptions == null) {
			goodOptions = options(R.drawable.image_goods_loading);
		}
		return goodOptions;
	}

	/** The placeholder while loading and for no URL, the failed picture, memory and disk cache. */
	private static DisplayImageOptions options(int loading) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageForEmptyUri(loading)
				.showImageOnFail(R.drawable.image_load_failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Shows the picture at url with the default placeholders.
	 */
	public static void displayDefaultImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions());
	}

	/**
	 * Shows the picture at url with the default placeholders and tells listener when it has loaded
	 * or failed.
	 */
	public static void displayDefaultImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(), listener);
	}

	/**
	 * Shows a goods, brand or advert picture with the goods placeholder.
	 */
	public static void displayGoodImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getGoodOptions());
	}

	/**
	 * Shows the picture with the default placeholders and fades it in the first time its URL is
	 * shown (AnimateFirstDisplayListener): slides, avatars, list pictures.
	 */
	public static void displayPoewerDeafultListen(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions(), animateFirstListener);
	}
}
