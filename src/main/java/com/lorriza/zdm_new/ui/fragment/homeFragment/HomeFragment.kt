/*
 * Home screen fragment. initialized asks the presenter for tab labels, and updateHomeLabs builds
 * one HomeLabFragment page per label and a MagicIndicator tab strip bound to vp_home. Page scroll
 * callbacks slide the floating red-packet icon out of view and back. Each onResume requests packet
 * state, and updateHomePacket shows the icon and popup from that state. A popup tap sends the
 * stored tid back to the presenter, and updateHomePacketData then toasts the result and opens
 * HongBaoListActivity.
 */
package com.lorriza.zdm_new.ui.fragment.homeFragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.yindamen.ydm.R
import com.lorriza.library.cache.MyImageLoader
import com.lorriza.library.toolbox.NetWorkUtils
import com.lorriza.zdm.bracode.ui.CaptureActivity
import com.lorriza.zdm.common.AnimatorUtil
import com.lorriza.zdm.common.LogHelper
import com.lorriza.zdm.common.MyShopApplication
import com.lorriza.zdm.common.ShopHelper
import com.lorriza.zdm.ui.home.SearchActivity
import com.lorriza.zdm.ui.mine.HongBaoListActivity
import com.lorriza.zdm.ui.mine.MessageActivity
import com.lorriza.zdm_new.base.BaseAppFragment
import com.lorriza.zdm_new.beans.HomeLabBean
import com.lorriza.zdm_new.beans.packetStatueBean
import com.lorriza.zdm_new.ententes.homeLabsEntente
import com.lorriza.zdm_new.presenters.HomeLabsPresenter
import com.lorriza.zdm_new.ui.fragment.packetFragment.PacketAdapter

import kotlinx.android.synthetic.main.fragment_home.*

import lib.common.utils.StatusBarUtil

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeFragment : BaseAppFragment<homeLabsEntente.IView, HomeLabsPresenter>(),homeLabsEntente.IView, ViewPager.OnPageChangeListener, View.OnClickListener {

    override fun getLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * Tab count that the navigator's getCount reads. It starts at 1 and is replaced by the label
     * count in updateHomeLabs before the navigator is built.
     */
    private var numberLoanType: Int = 1
    /**
     * Tracks whether iv_hongbao is currently shown, so each show or hide animation runs once per
     * change instead of on every scroll callback.
     */
    private var isShow = true
    /**
     * Red-packet ids from the latest newcomer packet state. iv_popu sends them to
     * getHomePacketData. They stay empty until updateHomePacket sees is_newcomers == 1.
     */
    private var tid:String = ""

    /**
     * Colors the status bar, routes the popup, icon, camera, search and message views to onClick,
     * and checks connectivity.
     */
    override fun setupViews(view: View?) {
        StatusBarUtil.setColor(activity, activity!!.getResources().getColor(R.color.nc_red))

        iv_popu.setOnClickListener(this)
        ll_popu.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        iv_hongbao.setOnClickListener(this)

        btnCameraD.setOnClickListener(this)
        etSearchText.setOnClickListener(this)
        iv_message.setOnClickListener(this)

        checkNetwork()
    }

    override fun initialized() {

        mPresenter = HomeLabsPresenter(this)
        // The labels come back asynchronously through updateHomeLabs, which builds the pager and
        // the tabs.
        mPresenter.getHomeLabs()

        MyShopApplication.getInstance().setRequests()

    }

    override fun onResume() {
        super.onResume()

        mPresenter.getHomePacket()

    }

    private fun initMagicIndicator(date:ArrayList<HomeLabBean>) {

        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setScrollPivotX(0.65f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Equals date.size because updateHomeLabs assigns it just before calling this method,
            // so `date[index]` in getTitleView stays in range.
            override fun getCount(): Int {
                return numberLoanType
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.item_tablelayout_title)

                val ivTitle = commonPagerTitleView.findViewById<TextView>(R.id.iv_packet_title)
                ivTitle.text = date[index].title

                commonPagerTitleView.onPagerTitleChangeListener = object :
                        CommonPagerTitleView.OnPagerTitleChangeListener {

                    // The selected tab title turns red, and deselected ones go back to light grey.
                    override fun onSelected(index: Int, totalCount: Int) {
                        ivTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.nc_red))

                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        ivTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.ThemeColorTextLightGrey))

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }

                // A title tap switches the page, and ViewPagerHelper.bind below keeps the
                // indicator in step with swipes.
                commonPagerTitleView.setOnClickListener {
                    vp_home.currentItem = index
                }


                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 100dp, not at the width of
                // the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 100.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.nc_red))
                return indicator
            }
        }

        // This fragment's three page callbacks are empty, so this listener adds no behavior of its
        // own.
        vp_home.addOnPageChangeListener(this)

        magic_home_title.setNavigator(commonNavigator)
        ViewPagerHelper.bind(magic_home_title, vp_home)


    }

    override fun updateHomeLabs(date: ArrayList<HomeLabBean>) {

        // Each label becomes one page whose content is keyed by the label id.
        val mIntegralList = ArrayList<HomeLabFragment>()

        for (i in date.indices) {
            val fragment = HomeLabFragment()

            fragment.setLabId(date[i].id)

            fragment.setOnScrollListern(object : HomeLabFragment.OnScrollListern {

                override fun isScrolling(flag: Boolean) {

                    // flag true means the page is scrolling, so the icon hides once, and false
                    // means scrolling stopped, so it comes back. Example: true, true, false runs
                    // one hide and then one show.
                    if (isShow && flag) {

                        AnimatorUtil.setObjectAnimatorTranslation(iv_hongbao, false)
                        isShow = false

                    } else if (!isShow && !flag) {

                        AnimatorUtil.setObjectAnimatorTranslation(iv_hongbao, true)
                        isShow = true

                    }

                }
            })

            mIntegralList.add(fragment)
        }

        // Uses this fragment's child fragment manager, so the pager pages are attached to this
        // fragment rather than the activity.
        val mAdapter = PacketAdapter(mIntegralList, childFragmentManager)

        vp_home.adapter = mAdapter

        // Must be set before initMagicIndicator, because the navigator's getCount returns this
        // value.
        numberLoanType = date.size

        initMagicIndicator(date)

    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }



    /**
     * Only newcomers get the icon images and tid. Both views become visible only when status is 1.
     * A newcomer with another status keeps the current visibility, and a non-newcomer has the icon
     * hidden.
     */
    override fun updateHomePacket(date: packetStatueBean) {

        val isNewcomers = date.is_newcomers

        if(isNewcomers == 1){

            val susPicUrl = date.sus_pic_url
            MyImageLoader.displayDefaultImage(susPicUrl, iv_hongbao)

            val picUrl = date.pic_url
            MyImageLoader.displayDefaultImage(picUrl, iv_popu)

            tid = date.redpacketIds

            if(date.status == 1){

                iv_hongbao.visibility = View.VISIBLE
                ll_popu.visibility = View.VISIBLE

            }

        }else{

            iv_hongbao.visibility = View.GONE

        }

    }

    /**
     * Called with the result message of a claim made from iv_popu. It shows that message and then
     * opens the red-packet list.
     */
    override fun updateHomePacketData(date: String) {

        toast(date)

        startActivity(Intent(activity, HongBaoListActivity::class.java))
    }


    override fun updateFailed(msg: String) {
        toast(msg)
    }

    /**
     * With no network, load_bg becomes visible. Otherwise this only logs, and load_bg is never
     * hidden here.
     */
    private fun checkNetwork() {
        if (!NetWorkUtils.isNetworkAvailable(MyShopApplication.getInstance())) {
            load_bg.visibility = View.VISIBLE

            LogHelper.instance.e("----------------网络没有连接")
        } else {
            LogHelper.instance.e("------------------加载首页数据")

        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.btnCameraD -> {

                val intent = Intent(activity, CaptureActivity::class.java)
                startActivity(intent)

            }

            R.id.etSearchText -> {
                val intent = Intent(activity, SearchActivity::class.java)
                startActivity(intent)
            }

            R.id.iv_message -> {

                // The message screen opens only when ShopHelper.isLogin accepts the application's
                // loginKey. Otherwise the tap does nothing.
                val loginKey = (activity!!.applicationContext as MyShopApplication).loginKey
                val isLogin = ShopHelper.isLogin(activity, loginKey)

                if (isLogin) {
                    val intent = Intent(activity, MessageActivity::class.java)
                    startActivity(intent)
                }
            }

            R.id.iv_popu -> {

                // The popup closes right away, before the presenter answers. The answer arrives
                // through updateHomePacketData or updateFailed.
                mPresenter.getHomePacketData(tid)

                ll_popu.visibility = View.GONE

            }

            // A tap on the popup background is deliberately given no action.
            R.id.ll_popu -> {

            }

            R.id.iv_close -> {
                ll_popu.visibility = View.GONE
            }

            // The floating icon reopens the popup that iv_close and iv_popu dismiss.
            R.id.iv_hongbao -> {
                ll_popu.visibility = View.VISIBLE
            }

        }
    }

}
