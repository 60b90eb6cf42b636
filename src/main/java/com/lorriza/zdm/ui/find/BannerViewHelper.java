/*
 * Turns a list of banners into a swipeable carousel that advances on its own. setData fills the
 * given ViewFlipper with one image per banner and the dot row with one indicator per banner, then
 * starts a repeating Handler message. The Handler ticks, flings seen by the GestureDetector, and
 * showNextView/showPreviousView all move the same currentPage index, which also decides which dot
 * in viewList is selected. Tapping an image opens a note or conversation screen, depending on the
 * banner's operation type. The constructor loads the four slide animations, and every transition
 * reuses them.
 */
package com.lorriza.zdm.ui.find;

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

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.toolbox.ScreenUtils;
import com.lorriza.library.view.RatioImageView;
import com.lorriza.library.view.ViewFilpperFind;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.PinTuanHomeAdapter;
import com.lorriza.zdm.bean.FindBannerBean;
import com.lorriza.zdm.bean.FindBannerListBean;
import com.lorriza.zdm.common.BannerAutoAdvance;
import com.lorriza.zdm.common.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHelper implements GestureDetector.OnGestureListener,
        View.OnTouchListener {


    /**
     * Slide pairs: showNextView uses the left pair and showPreviousView uses the right pair.
     */
    private Animation left_in;
    private Animation left_out;
    private Animation right_in;
    private Animation right_out;
    /**
     * Indicator dots, one per banner. setData adds one dot for each image it adds to the flipper,
     * so dot i matches child i of the flipper.
     */
    private ArrayList<ImageView> viewList = new ArrayList<ImageView>();
    private GestureDetector mGestureDetector;
    private ViewFlipper viewflipper;
    // 定义手势检测最小距离
    private static final int FLING_MIN_DISTANCE = 50;
    // 定义手势检测最小速度
    private static final int FLING_MIN_VELOCITY = 0;
    private boolean showNext = true;
    /**
     * Index of the banner on screen. The wrap-around in showNextView and showPreviousView keeps it
     * between 0 and the flipper's child count minus one.
     */
    private int currentPage = 0;
    private final int SHOW_NEXT = 9;
    private PinTuanHomeAdapter.SlideViewHolder hodel = null;
    private Context context;
    // 按下时的横坐标，用于判断是否为点击
    private float downNub;

    public BannerViewHelper(Context context) {
        this.context = context;
        left_in = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        left_out = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        right_in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        right_out = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
    }

    /**
     * Rebuilds the carousel from obj, which must be a FindBannerListBean or null; any other type
     * fails the cast. A null bean leaves the old views in place and starts no timer.
     * flipperScrollView gets the gesture detector, and lldian receives the dots.
     */
    public void setData(Object obj, final ViewFilpperFind flipperScrollView, final ViewFlipper viewflipper, LinearLayout lldian) {
        this.viewflipper = viewflipper;
        autoAdvance.follow(viewflipper);
        FindBannerListBean bannerlist = (FindBannerListBean) obj;
        if (bannerlist != null) {
            List<FindBannerBean> dataList = bannerlist.banners;
            mGestureDetector = new GestureDetector(this);// 初始化手势检测

            viewflipper.setOnTouchListener(this);
            flipperScrollView.setGestureDetector(mGestureDetector);
            flipperScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Lets the parent intercept touches again, and returns false so the event
                    // keeps going to the view's own handling.
                    flipperScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });

            // 先清除所有的Handle
            if (mHandler != null) {
                // Drops any pending auto-advance message, so calling setData again on this helper
                // never leaves two timer chains running.
                mHandler.removeMessages(SHOW_NEXT);
            }
            // 清除轮播视图
            viewflipper.removeAllViews();
            // 清理成员
            lldian.removeAllViews();
            viewList.clear();
            // Back to the first banner, matching the flipper, which shows child 0 after being
            // emptied and refilled.
            currentPage = 0;

            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    final FindBannerBean ps = dataList.get(i);
                    RatioImageView img = new RatioImageView(context);
                    img.setRatio(750, 300);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setBackgroundResource(R.drawable.dic_av_item_pic_bg);
                    MyImageLoader.displayPoewerDeafultListen(ps.pic_url, img);
                    viewflipper.addView(img);
                    OnImageViewClick(img, ps.operation_type, ps);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins((int) ScreenUtils.dpToPx(context, 5), 0, 0, 0);
                    ImageView temp = new ImageView(context);
                    temp.setLayoutParams(params);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    temp.setBackgroundResource(R.drawable.dian_select);
                    lldian.addView(temp);
                    viewList.add(temp);
                }
            }

            viewflipper.setOnTouchListener(this);

            // Auto-advance starts only with two or more banners. A single banner gets no timer
            // and, through the same size check in onFling, no swiping.
            if (viewList.size() > 1) {// 有多张图开始滚动
                ImageView v = viewList.get(currentPage);
                // The first advance comes after 3800 ms; handleMessage then reposts with the same
                // delay.
                mHandler.sendEmptyMessageDelayed(SHOW_NEXT, 3800);

            }

        }
    }

    /**
     * A touch counts as a tap only when the x at ACTION_UP exactly equals the x stored at
     * ACTION_DOWN. For example, down at 120.0 and up at 120.5 opens nothing. "note" opens
     * TieZiDetialActivity with note_id, and "conversation" opens HuaTiDetialAvtivity with cvs_id,
     * both under the "id" extra. A null or other type does nothing.
     */
    public void OnImageViewClick(View v, final String type, final FindBannerBean findBannerBean) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With network type -1, the touch is left unconsumed and no screen opens.
                if (-1 == SystemHelper.getNetworkType(context)) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指按下时记录横坐标
                    downNub = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // downNub is one field shared by every image; it holds the last ACTION_DOWN x
                    // on any of them.
                    if (downNub == event.getX()) {
                        // 按下抬起的时候为同一位置
                        if (type != null) {
                            if (type.equals("note")) {
                                String id = findBannerBean.note_id;
                                Intent intent = new Intent(context, TieZiDetialActivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            } else if (type.equals("conversation")) {
                                String id = findBannerBean.cvs_id;
                                Intent intent = new Intent(context, HuaTiDetialAvtivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            }
                        }
                    }
                }

                // Consuming ACTION_DOWN is what keeps the following ACTION_UP coming to this view.
                return true;
            }
        });

    }

    /**
     * Worked wrap with three banners: currentPage 2 becomes 3, which equals the child count. Dot 2
     * is cleared, currentPage returns to 0, and dot 0 is selected. ViewFlipper.showNext wraps its
     * own child index the same way.
     */
    private void showNextView() {
        viewflipper.setInAnimation(left_in);
        viewflipper.setOutAnimation(left_out);
        viewflipper.showNext();
        currentPage++;
        if (currentPage == viewflipper.getChildCount()) {
            dian_unselect(currentPage - 1);
            currentPage = 0;
            dian_select(currentPage);
        } else {
            dian_select(currentPage);
            dian_unselect(currentPage - 1);
        }
    }

    /**
     * Mirror of showNextView. With three banners at 0: currentPage becomes -1, dot 0 is cleared,
     * then currentPage becomes 2 and dot 2 is selected. Any other step selects the new dot and
     * clears the one after it.
     */
    private void showPreviousView() {
        dian_select(currentPage);
        viewflipper.setInAnimation(right_in);
        viewflipper.setOutAnimation(right_out);
        viewflipper.showPrevious();
        currentPage--;
        if (currentPage == -1) {
            dian_unselect(currentPage + 1);
            currentPage = viewflipper.getChildCount() - 1;
            dian_select(currentPage);
        } else {
            dian_select(currentPage);
            dian_unselect(currentPage + 1);
        }
    }

    private void dian_select(int position) {
        ImageView v = viewList.get(position);
        v.setSelected(true);
    }

    private void dian_unselect(int position) {
        ImageView v = viewList.get(position);
        v.setSelected(false);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    /**
     * Fires when the finger travels more than 50 px horizontally at any non-zero horizontal speed.
     * Down at x 300 and up at 200 gives 100 > 50, so the next banner shows; down at 200 and up at
     * 300 shows the previous one. Vertical travel is ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if ((e1 == null) || (e2 == null))
            return false;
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * The no-argument constructor ties it to the Looper of the thread that builds the helper. Each
     * SHOW_NEXT moves one banner and queues the next one, giving a tick every 3800 ms until
     * removeMessages cancels the chain.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_NEXT) {
                if (showNext) {
                    showNextView();
                } else {
                    showPreviousView();
                }
                mHandler.sendEmptyMessageDelayed(SHOW_NEXT, 3800);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Field initializers run in textual order, so mHandler and viewList are already assigned here.
     * Placing this above mHandler would hand it null.
     */
    private final BannerAutoAdvance autoAdvance = new BannerAutoAdvance(mHandler, SHOW_NEXT, viewList);


    /**
     * Flipper touches go straight to the gesture detector, whose return value decides whether the
     * touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

}
