/*
 * Shows a full-screen pager of zoomable images, one page per URL string in imgUrls, and closes the
 * screen when any image is tapped. onCreate inflates the layout, and initView binds the views and
 * gives imgUrls to an inner pager adapter. For each position the adapter inflates a page, puts a
 * centred progress spinner over it and starts an asynchronous load through MyImageLoader, whose
 * callbacks hide the spinner. The adapter adds and removes its own page views in the pager
 * container and saves no state.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.view.ViewPagerFixed;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImagePagerActivity extends BaseActivity{
	public ViewPagerFixed viewPagerFixed;
	public TextView tvNowPage;
	public TextView tvTotalPage;
	public TextView tvEvaluate;
	public RelativeLayout rlBottom;
	/**
	 * The adapter keeps this list object itself, because setDatas assigns it without copying, so
	 * the page count is read from this list.
	 */
	public ArrayList imgUrls = new ArrayList();
	public ImageView ivGoods;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_imagepage);
		initView();
	}
	public void initView(){
		viewPagerFixed = (ViewPagerFixed) findViewById(R.id.viewpager);
		tvNowPage = (TextView) findViewById(R.id.tv_now_page);
		tvTotalPage = (TextView) findViewById(R.id.tv_total_page);
		tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_bottm);
		ivGoods = (ImageView) findViewById(R.id.iv_good);
		// The activity is the adapter's context, so the inflater and each page's spinner are built
		// from it.
		ImageAdapter imageAdapter = new ImageAdapter(this);
		imageAdapter.setDatas(imgUrls);
		viewPagerFixed.setAdapter(imageAdapter);

	}
	private class ImageAdapter extends PagerAdapter {

		private Context context; 
		/**
		 * Starts as an empty list, so getCount returns 0 until setDatas receives a non-null list.
		 */
		private List<String> datas = new ArrayList<String>();
		private LayoutInflater inflater;
		public ImageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		/**
		 * A null argument is ignored and the previous list stays in place.
		 */
		public void setDatas(List<String> data){
			if (data != null) {
				this.datas = data;
			}
			
		}
		@Override
		public int getCount() {
			return this.datas == null ? 0 : this.datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so a view matches
			// its key only when the two are equal.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps nothing from this adapter when the activity is
			// recreated.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// attachToRoot is false because the page is added to the container explicitly further
			// down.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			if (imageLayout != null) {
				PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
				imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
		            @Override
		            public void onPhotoTap(View arg0, float arg1, float arg2) {
						// A single tap anywhere on the photo closes the whole pager, not just the
						// current page.
						BigImagePagerActivity.this.finish();
		            }
		        });
				// The spinner shows over the page until its image has loaded or failed.
				final ProgressBar spinner = new ProgressBar(context);
				FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				// 17 equals Gravity.CENTER, which is CENTER_VERTICAL (16) combined with
				// CENTER_HORIZONTAL (1), so the spinner sits in the middle of the page.
				frameLayoutParams.gravity = 17;
				spinner.setLayoutParams(frameLayoutParams);
				((FrameLayout) imageLayout).addView(spinner);
				// position indexes datas directly, which holds because the pager only asks for
				// positions below getCount.
				String imgurl = datas.get(position);
				spinner.setVisibility(View.VISIBLE);
				// The success and failure callbacks both hide the spinner, so the page does not
				// keep spinning after a broken URL.
				MyImageLoader.displayDefaultImage(imgurl,imageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}
				});
				// The page is inserted at index 0 of the container and is also returned as the key
				// for isViewFromObject and destroyItem.
				view.addView(imageLayout, 0);
			}
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the page view that instantiateItem returned, so it can be cast and removed
			// directly.
			container.removeView((View) object);
		}
	}
}
