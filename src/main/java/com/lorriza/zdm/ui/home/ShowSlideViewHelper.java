/*
 * Runs the home banner, a ViewFlipper of slide images with one indicator dot per slide. setData
 * stops the pending auto-advance message and clears the flipper and dots. It then rebuilds one
 * sized ImageView and one dot per slide, and restarts the timer when there are at least two
 * slides. The handler's SHOW_NEXT message and horizontal flings seen by the GestureDetector both
 * move the flipper through showNextView or showPreviousView, which keep currentPage as the index
 * of the selected dot in viewList. A tap on a slide opens a screen chosen by the slide's operation
 * type.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.toolbox.ScreenUtils;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.BannerAutoAdvance;
import com.lorriza.zdm.common.ScreenUtil;
import com.lorriza.zdm.common.SystemHelper;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

import java.util.ArrayList;
import java.util.List;

public class ShowSlideViewHelper implements GestureDetector.OnGestureListener, View.OnTouchListener, HomeInterface {

    /**
     * A fling must cover more than 50 pixels horizontally to change slides.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * Zero means any horizontal fling speed that is not exactly zero passes the check.
     */
    private static final int FLING_MIN_VELOCITY = 0;
    private ViewFlipper viewflipper;
    private ArrayList<ImageView> viewList=new ArrayList<>();
    /**
     * Direction used by the timer; both fling branches set it to true, so automatic steps always
     * move forward.
     */
    private boolean showNext=true;
    /**
     * Index of the dot that matches the flipper's displayed child; the step methods wrap it
     * between 0 and the child count minus one.
     */
    private int currentPage=0;
    /**
     * Message code for the auto-advance loop, and the code removed in setData.
     */
    private final int SHOW_NEXT=9;
    private GestureDetector mGestureDetector;
    private Context context;
    private Animation left_in,left_out,right_in,right_out;
    /**
     * X position of the last ACTION_DOWN on any slide, shared by all slide listeners and compared
     * on ACTION_UP.
     */
    private float downNub;
    private HomeLabsAdapter.SlideViewHolder hodel=null;

    public Handler mHandler= new Handler(){
        //归属于ui线程
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what==SHOW_NEXT)
            {
                if (showNext){
                    showNextView();
                }
                else{
                    showPreviousView();
                }
                // Each handled message posts the next one 3800 ms later, so a single message keeps
                // the carousel stepping until removeMessages clears it.
                mHandler.sendEmptyMessageDelayed(SHOW_NEXT,3800);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Initialised after mHandler and viewList in declaration order, so it receives non-null
     * objects.
     */
    private final BannerAutoAdvance autoAdvance = new BannerAutoAdvance(mHandler, SHOW_NEXT, viewList);

    /**
     * The left pair of animations serves forward steps and the right pair serves backward steps.
     */
    public ShowSlideViewHelper(Context context){
        this.context=context;
        //初始滑动动画
        left_in= AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        left_out= AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        right_in= AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        right_out= AnimationUtils.loadAnimation(context, R.anim.push_right_out);
    }

    @Override
    public void setData(Object object, RecyclerView.ViewHolder viewHolder) {

        // The object must be a moduleBean; any other type throws ClassCastException, and null
        // skips the whole rebuild.
        moduleBean data= (moduleBean) object;
        if (data!=null) {
            List<ArrayBean> array = data.array;

            // The holder is kept in a field because the scroll view's touch listener below reads
            // it later.
            hodel = (HomeLabsAdapter.SlideViewHolder) viewHolder;
            //初始化手势管理器
            mGestureDetector = new GestureDetector(this);
            //将OnTouchListener注册到ViewFlipper中,否侧只能监控到当前VIEW的触屏事件
            hodel.flipper.setOnTouchListener(this);
            this.viewflipper = hodel.flipper;
            autoAdvance.follow(viewflipper);
            //不允许子控件和滑动控件产生冲突
            hodel.flipperScrollView.setGestureDetector(mGestureDetector);
            hodel.flipperScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //允许父控件拦截触摸事件
                    hodel.flipperScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false leaves the event unconsumed, so the scroll view's normal
                    // touch handling continues.
                    return false;
                }
            });
            //移除消息
            if (this.mHandler != null) {
                // Without this, every rebind would start another self-reposting message chain, and
                // the banner would step faster with each one.
                mHandler.removeMessages(SHOW_NEXT);
            }
            //清空viewFlipper 及list
            hodel.flipper.removeAllViews();
            hodel.linearSpot.removeAllViews();
            viewList.clear();
            // Reset to 0 to match the rebuilt flipper, which starts at its first child.
            currentPage=0;
            int width = ScreenUtil.getScreenWidth(context);
            float picHeight = 2;
            // pic_size is read as width*height: "750*300" gives 750f/300 = 2.5, so a
            // 1080-pixel-wide screen gets slides 432 pixels high. With no second part the ratio
            // stays 2, a ratio below 1 is replaced by 2, and non-numeric parts throw
            // NumberFormatException.
            String[] piss=data.getPic_size().split("\\*");
            if (piss.length>1)
                picHeight=(float)Integer.valueOf(piss[0]).intValue()/Integer.valueOf(piss[1]).intValue();
            if (picHeight<1)
                picHeight=2;
            if (array != null&&array.size()>0){
                for(int i=0;i<array.size();i++){
                    ArrayBean slideBean=array.get(i);
                    ImageView pic = new ImageView(context);
                    pic.setScaleType(ImageView.ScaleType.FIT_XY);
                    pic.setBackgroundResource(R.drawable.dic_av_item_pic_bg);
                    ViewGroup.LayoutParams layout_param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ((LinearLayout.LayoutParams) layout_param).height=(int)(width/picHeight);
                    ((LinearLayout.LayoutParams) layout_param).width =width;

                    pic.setLayoutParams(layout_param);
                    MyImageLoader.displayPoewerDeafultListen(slideBean.getPic_url(), pic);
                    hodel.flipper.addView(pic);
                    // Each slide gets its own touch listener holding its bean, so a tap opens that
                    // slide's target.
                    OnImageViewClick(pic,slideBean.getOperation_type(),slideBean);
                    //第几页
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    //默认属性添加margin
                    params.setMargins(((int)ScreenUtils.dpToPx(context,5)),0,0,0);
                    // Each dot sits 5 dp right of the previous one and starts unselected. Its
                    // position in viewList equals its slide's index in the flipper.
                    ImageView piview = new ImageView(context);
                    piview.setLayoutParams(params);
                    pic.setScaleType(ImageView.ScaleType.FIT_XY);
                    piview.setBackgroundResource(R.drawable.dian_select);
                    hodel.linearSpot.addView(piview);
                    viewList.add(piview);
                }
            }
            //为ViewFlipper 设置触摸事件
            hodel.flipper.setOnTouchListener(this);

            // Auto-advance starts only when there are two or more slides; a single slide stays
            // still.
            if (viewList.size() > 1) {
                ImageView next_select = viewList.get(currentPage);
                this.mHandler.sendEmptyMessageDelayed(SHOW_NEXT, 3800);
            }
        }
    }

    //绑定listen
    public void OnImageViewClick(final View v, final String type, final ArrayBean slideBean) {
        // With no network (type -1) the event is left unconsumed and nothing opens. A tap counts
        // only when ACTION_UP has exactly the same x as ACTION_DOWN, so any horizontal movement
        // cancels it. Otherwise every event is consumed by returning true.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (-1 == SystemHelper.getNetworkType(context)) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downNub = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (downNub == event.getX()) {
                        if (type != null) {
                            if (type.equals("keyword")) {
                                Intent z_intent = new Intent(context,
                                        GoodsListFragmentManager.class);
                                // The keyword branch opens the goods list with empty keyword and
                                // gc_name, not with a value from the slide.
                                z_intent.putExtra("keyword", "");
                                z_intent.putExtra("gc_name", "");
                                context.startActivity(z_intent);
                            } else if (type.equals("special")) {

                                // special and url both open SubjectWebActivity. special builds the
                                // page address from the slide's special id, while url passes the
                                // slide's own address and sets ishome to "true".
                                String special_id=slideBean.getSpecial_id();
                                //专题活动和html页面
                                Intent intent = new Intent(context, SubjectWebActivity.class);
                                intent.putExtra("data","https://www.shop.example/wap/special.html?app=1&special_id="+special_id);
                                context.startActivity(intent);

                            } else if (type.equals("goods")) {
                                String goods_id=slideBean.getGoods_id();
                                Intent intent=new Intent(context,GoodsDetailsActivity.class);
                                intent.putExtra("goods_id",goods_id);
                                context.startActivity(intent);

                            } else if (type.equals("url")) {
                                final String url=slideBean.getUrl();
                                Intent intent = new Intent(context, SubjectWebActivity.class);
                                intent.putExtra("data", url);
                                intent.putExtra("ishome","true");
                                context.startActivity(intent);
                            }
                        }

                    }
                }
                return true;
            }
        });
    }

    /**
     * 显示下一张图片
     */
    private void showNextView() {
        //入场动画，出场动画
        viewflipper .setInAnimation(left_in);
        viewflipper.setOutAnimation(left_out);
        //触发动画
        viewflipper . showNext();
        //更新下面的图标点点
        currentPage++;
        // Wrap case: with 3 slides and currentPage 2, the increment gives 3, which equals the
        // child count, so dot 2 is cleared and dot 0 selected.
        if (currentPage==viewflipper.getChildCount()){
            //设置第一个圆点获得焦点
            dian_unselect(currentPage-1);
            currentPage=0;
            dian_select(currentPage);
        }
        else
        {
            // Normal case: select the new dot before clearing the one just left.
            dian_select(currentPage);
            dian_unselect(currentPage-1);
        }
    }

    /**
     * 显示上一张图片
     */
    private void showPreviousView() {
        //图标点选处理
        dian_select(currentPage);
        viewflipper.setInAnimation(right_in);
        viewflipper.setOutAnimation(right_out);
        viewflipper.showPrevious();
        currentPage--;
        // Wrap case: from page 0 with 3 slides, -1 becomes 2, the last child, which showPrevious
        // also wrapped to.
        if (currentPage==-1){
            int z=0;
            dian_unselect(z);
            currentPage=viewflipper.getChildCount()-1;
            dian_select(currentPage);
        }else {
            dian_select(currentPage);
            dian_unselect(currentPage+1);
        }
    }

    /**
     * The index must be within viewList; an out-of-range value throws IndexOutOfBoundsException.
     */
    private void dian_select(int s) {
        viewList.get(s).setSelected(true);
    }

    private void dian_unselect(int y) {
        viewList.get(y).setSelected(false);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
     * e1 minus e2 above 50 means the finger moved left, which shows the next slide; the reverse
     * movement shows the previous one. A single-slide banner ignores flings, and both branches set
     * showNext true so the timer keeps moving forward.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        //当两点距离大于制定px，且相对横向速度大于指定的px/s时候移动
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (viewList.size()>1) {
                showNextView();
                showNext=true;
            }
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (viewList.size()>1) {
                showPreviousView();
                showNext=true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's own result, so this is true only when the detector reports the
        // event handled.
        if (mGestureDetector.onTouchEvent(event))
            //让手势管理器来截取触屏事件
            return true;
        return false;
    }
}
