/*
 * Builds a swipeable, self-rotating image banner inside a RecyclerView row. setData fills the
 * holder's ViewFlipper with one image per banner entry and a matching row of dot views, then posts
 * a message to mHandler that steps the banner every 3.8 seconds and reschedules itself. Flings
 * caught by the GestureDetector step forward or back through showNextView and showPreviousView,
 * which share currentPage and viewList with the timer path so the selected dot follows the visible
 * image. A touch on an image that lifts at the same X where it went down opens a screen chosen by
 * the banner's operation type. setData must run before any fling or timer message, because it
 * assigns viewflipper and the gesture detector.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.toolbox.ScreenUtils;
import com.lorriza.library.view.RatioImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PinTuanHomeAdapter;
import com.lorriza.zdm.bean.PinTuanBanner;
import com.lorriza.zdm.bean.PinTuanBannerList;
import com.lorriza.zdm.common.BannerAutoAdvance;
import com.lorriza.zdm.common.SystemHelper;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.home.SubjectWebActivity;

import java.util.ArrayList;
import java.util.List;

public class PinTuanBannerViewHelper implements GestureDetector.OnGestureListener,View.OnTouchListener,HomeInterface {

	/**
	 * X of the last ACTION_DOWN on any banner image; one field is shared by all images and is
	 * compared with the X of the following ACTION_UP.
	 */
	private float downX;
	private Context context;
	private PinTuanHomeAdapter.SlideViewHolder slideViewHolder = null;;
	/**
	 * One dot per banner image, in the same order as the flipper's children, so index currentPage
	 * in this list is the dot for the shown image.
	 */
	private ArrayList<ImageView> viewList = new ArrayList<ImageView>();
	private GestureDetector mGestureDetector;
	private ViewFlipper viewflipper;
	/**
	 * Direction of timed steps, where true moves forward and false moves back; both fling branches
	 * set it to true.
	 */
	private boolean showNext = true;
	private Animation left_in,left_out,right_in,right_out;
	private int currentPage = 0;//当前页
	/**
	 * Timer message code, which must match the 0x0009 case in mHandler.
	 */
	private final int SHOW_NEXT = 0x0009;
	/**
	 * Minimum horizontal travel in pixels between down and up for a fling to count; with a
	 * velocity threshold of 0, any nonzero horizontal speed passes.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	
	public PinTuanBannerViewHelper(Context context) {
		this.context = context;
		// The left pair animates forward steps and the right pair animates backward steps.
		left_in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		left_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		right_in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		right_out = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
	}


	@Override
	public void setData(Object data, RecyclerView.ViewHolder holder) {
		// A non-null object of another type throws ClassCastException here, while null data skips
		// the whole bind.
		PinTuanBannerList bannerBean = (PinTuanBannerList) data;
		if (bannerBean != null) {
			List<PinTuanBanner> array = bannerBean.array;
			slideViewHolder = (PinTuanHomeAdapter.SlideViewHolder) holder;
			// A new detector is made on each bind with this helper as its listener; onTouch needs
			// it set before the first touch arrives.
			mGestureDetector = new GestureDetector(this);
			slideViewHolder.flipper.setOnTouchListener(this);
			viewflipper = slideViewHolder.flipper;
			autoAdvance.follow(viewflipper);

			slideViewHolder.flipperScrollView.setGestureDetector(mGestureDetector);
			slideViewHolder.flipperScrollView.setOnTouchListener(new View.OnTouchListener() {  
	            public boolean onTouch(View v, MotionEvent event) {  
	                // Each touch on the scroll view lets its parent intercept events again, and
	                // returning false leaves the event to other handlers.
	                slideViewHolder.flipperScrollView.getParent().requestDisallowInterceptTouchEvent(false);  
	                return false;  
	            }  
	        });
			 // Each delivered SHOW_NEXT posts the next one, so pending messages are cleared before
			 // a rebind to keep one rebound holder from running two timers.
			 if (mHandler != null) {
					mHandler.removeMessages(SHOW_NEXT);
				}
			
			// Flipper children, dots, viewList and currentPage are reset together so a rebind
			// starts from page 0 instead of appending a second set.
			slideViewHolder.flipper.removeAllViews();  
			slideViewHolder.linearSpot.removeAllViews();  
			viewList.clear();  
			currentPage = 0;
			if (null != array&&array.size() > 0) {
				for (int i=0;i<array.size();i++) {
					final PinTuanBanner bean = array.get(i);
					RatioImageView imageView = new RatioImageView(context);
				        	  //利用RatioImageView做等比缩放
				           imageView.setRatio(750, 300);  
				           imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				           imageView.setBackgroundResource(R.drawable.dic_av_item_pic_bg);
				           MyImageLoader.displayPoewerDeafultListen(bean.pic_url, imageView);
				           	          
				           // 添加轮播图片
				           slideViewHolder.flipper.addView(imageView);
				           final String type = bean.operation_type;
				           // Each image gets its own touch listener, which captures this entry's
				           // type and bean.
				           OnImageViewClick(imageView, type,bean);
				           //添加圆点 
				           LinearLayout.LayoutParams lpPointView =new LinearLayout.LayoutParams(
				  	                LinearLayout.LayoutParams.WRAP_CONTENT,
				  	                LinearLayout.LayoutParams.WRAP_CONTENT);
				           // 5 dp of left margin separates the dots.
				           lpPointView.setMargins((int) ScreenUtils.dpToPx(context, 5), 0, 0, 0);
				  		   ImageView pointView=new ImageView(context);
				  		   pointView.setLayoutParams(lpPointView); 
				  		   imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				  		   pointView.setBackgroundResource(R.drawable.dian_select);
				           slideViewHolder.linearSpot.addView(pointView);
				           viewList.add(pointView);
				}
		}
			
		slideViewHolder.flipper.setOnTouchListener(this);
		// The timer starts only with two or more images, and its first step comes 3800 ms after
		// binding.
		if(viewList!= null && viewList.size()>1){
			ImageView pointView_now = viewList.get(currentPage);
			mHandler.sendEmptyMessageDelayed(SHOW_NEXT, 3800);
		}
			
			
		
	}
	}
	
	/** 轮播图片的点击方法 */
	public void OnImageViewClick(View view,final String type,final PinTuanBanner pinTuanBanner) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// When getNetworkType returns -1, the touch is not consumed and nothing opens.
            	if(-1==SystemHelper.getNetworkType(context)){
            		return false;
            	}
            	
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //抬起的时候如果发生位移了就不触发点击
                    if (downX == event.getX()) {
                      if (null != type){
                    	  // Only the three types "collection_special", "goods" and "url" open a
                    	  // screen; any other type does nothing.
                    	  if(type.equals("collection_special")){//专辑
                    		  String id = pinTuanBanner.collection_special_id;
  							  Intent intent = new Intent(context, PinTuanSpecialActivity.class);
  							  intent.putExtra("id", id);
  							context.startActivity(intent);
                    	  }else if (type.equals("goods")) {
                    		  final String goods_id = pinTuanBanner.goods_id;
                    		  Intent intent = new Intent(context, PinTuanDetialActivity.class);
                    		  intent.putExtra("goods_id", goods_id);
							  context.startActivity(intent);
                    		  
                          } else if (type.equals("url")) {
                        	  final String url = pinTuanBanner.url;
							  Intent intent = new Intent(context, SubjectWebActivity.class);
							  intent.putExtra("data", url);
							  context.startActivity(intent);
                          }
                      }
                       
                    }
                }
                // Consuming the touch keeps the gesture on this image, so its ACTION_UP reaches
                // this listener.
                return true;
            }
        });
    }
	
	
	 @SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0x0009:
				if (showNext == true) {
					showNextView();
				} else {
					showPreviousView();
				}
				// 当图片停留3.8S后开始滚动
				mHandler.sendEmptyMessageDelayed(0x0009, 3800);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Field initializers run in textual order, so mHandler already exists here; moving this line
	 * above mHandler would pass null.
	 */
	private final BannerAutoAdvance autoAdvance = new BannerAutoAdvance(mHandler, SHOW_NEXT, viewList);

	/** 触摸轮播需要的方法 */
	private void showNextView() {
		viewflipper.setInAnimation(left_in);
		viewflipper.setOutAnimation(left_out);
		viewflipper.showNext();
		currentPage++;
		// 每当展示到底图片的时候，将currentPage赋值为0，并且将第一张点调整为选中，
		if (currentPage == viewflipper.getChildCount()) {
			dian_unselect(currentPage - 1);
			currentPage = 0;
			dian_select(currentPage);
		} else {
			dian_select(currentPage);
			dian_unselect(currentPage - 1);
		}
	}

	/** 触摸轮播需要的方法 */
	private void showPreviousView() {
		// The step starts by re-marking the current dot as selected.
		dian_select(currentPage);
		viewflipper.setInAnimation(right_in);
		viewflipper.setOutAnimation(right_out);
		viewflipper.showPrevious();
		currentPage--;
		// Going back from page 0 gives -1, so dot 0 is cleared and the last child, for example
		// page 2 of 3, becomes current.
		if (currentPage == -1) {
			dian_unselect(currentPage + 1);
			currentPage = viewflipper.getChildCount() - 1;
			dian_select(currentPage);
		} else {
			dian_select(currentPage);
			dian_unselect(currentPage + 1);
		}
	}

	/**
	 * The index must lie within viewList, or get throws IndexOutOfBoundsException.
	 */
	private void dian_select(int index) {
		viewList.get(index).setSelected(true);
	}

	private void dian_unselect(int index) {
		viewList.get(index).setSelected(false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Down at x=400 and up at x=300 gives 100, which is over 50, so the fling is to the left
		// and moves forward.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if (viewList.size() > 1) {
				showNextView();
				showNext = true;
			}

		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling right
			if (viewList.size() > 1) {
				showPreviousView();
				showNext = true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the flipper goes to the gesture detector, and its result is returned as
		// this listener's result.
		return mGestureDetector.onTouchEvent(event);
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
}
