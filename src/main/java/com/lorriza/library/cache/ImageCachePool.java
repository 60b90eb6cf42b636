/*
 * Sets up the Universal Image Loader singleton with two caches. The memory cache is
 * frequency-limited and sized to a tenth of the heap. The disk cache is a 100 MB LRU cache in the
 * app's caches directory. initImageLoader builds and installs the configuration, and
 * getMemoryCache supplies the shared memory cache to it and to any other caller, so both see one
 * instance once it exists. If the LRU disk cache cannot be opened, an unbounded disk cache in the
 * same directory is used instead.
 */
package com.lorriza.library.cache;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lorriza.library.FileSystem.FileSystem;

import java.io.File;
import java.io.IOException;

public class ImageCachePool {
	/**
	 * Derived from the heap limit: maxMemory in bytes divided by 10, e.g. a 256 MB
	 * heap gives 26843545 bytes.
	 */
	private static int memoryCacheSize = (int)(Runtime.getRuntime().maxMemory()/10);  
	/**
	 * 100*1024*1024 = 104857600 bytes; passed both to the LRU disk cache and to the builder's
	 * diskCacheSize.
	 */
	private static int diskCacheSize=100*1024*1024; 
	/**
	 * Created on the first getMemoryCache call and kept for the process, so later calls return the
	 * same object the loader was given.
	 */
	private static UsingFreqLimitedMemoryCache memoryCache;
	public static void initImageLoader(Context context) {  
        File diskCacheDir = FileSystem.getCachesDir(context, true);  
        // Stays null when the LRU cache constructor throws IOException; the builder then
        // substitutes an UnlimitedDiscCache on the same directory.
        DiskCache diskCache=null;
		try {
			diskCache = new LruDiscCache(diskCacheDir, new Md5FileNameGenerator(),diskCacheSize);
		} catch (IOException e) {
			e.printStackTrace();
		} 
          
    // Decoded images kept in memory are capped at 480x800, only one size per image URI is cached,
    // and three loader threads run at priority NORM_PRIORITY - 2, i.e. 3.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
                                                                .memoryCacheExtraOptions(480, 800)  
                                                                .threadPoolSize(3)  
                                                                .threadPriority(Thread.NORM_PRIORITY - 2)  
                                                                .tasksProcessingOrder(QueueProcessingType.FIFO)  
                                                               .denyCacheImageMultipleSizesInMemory()
                                                                .memoryCache(getMemoryCache())
                                                                .memoryCacheSize(memoryCacheSize)  
                                                                .diskCache(diskCache == null ? new UnlimitedDiscCache(diskCacheDir) : diskCache)
                                                                .diskCacheSize(diskCacheSize)  
                                                                .diskCacheFileNameGenerator(new Md5FileNameGenerator())  
                                                                .build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Lazily creates the cache with memoryCacheSize; it has no other reset, so the size is fixed
	 * at first call.
	 */
	public static UsingFreqLimitedMemoryCache getMemoryCache(){
		if(memoryCache==null){
			memoryCache=new UsingFreqLimitedMemoryCache(memoryCacheSize);
		}
		return memoryCache;
	}

}
