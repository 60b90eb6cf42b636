/*
 * Hosts two tabs, red packets and vouchers, in a ViewPager whose titles come from a MagicIndicator
 * navigator. When a tab is selected, its title listener restyles the header card, heading texts
 * and use button. It also records the active tab in currentIndex, which onClick reads to open
 * either the red-packet list or the voucher list. Tab indexes 0 and 1 in the navigator line up
 * with the order in which setupViews adds the fragments.
 */
package com.lorriza.zdm_new.ui.activity.redpacket

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.yindamen.ydm.R
import com.lorriza.zdm.ui.mine.HongBaoListActivity
import com.lorriza.zdm.ui.mine.VoucherListActivity
import com.lorriza.zdm_new.ui.fragment.packetFragment.CardPacketFragment
import com.lorriza.zdm_new.ui.fragment.packetFragment.PacketAdapter
import com.lorriza.zdm_new.ui.fragment.packetFragment.RedPacketFragment

import kotlinx.android.synthetic.main.activity_packet.*

import lib.common.base.BaseActivity

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class PacketActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Returned by the navigator adapter's getCount; it has to equal the number of fragments added
     * in setupViews, or titles and pages fall out of step.
     */
    private val numberLoanType = 2 //  tab数量
    /**
     * Holds 1 for the red-packet tab and 2 for the voucher tab, not the page index: page 0 maps to
     * 1, page 1 maps to 2. Starting at 1 means a tap on the use button before any selection
     * callback opens the red-packet list.
     */
    var currentIndex = 1
    override fun getLayoutID(): Int {
        return R.layout.activity_packet
    }

    override fun setupViews() {

        tvTopTitle.text = getString(R.string.goods_red_packet)
        ivTopLeft.setOnClickListener { onBackPressed() }

        // Insertion order sets page indexes: 0 is RedPacketFragment and 1 is CardPacketFragment,
        // matching the index checks in getTitleView and onSelected.
        val fragmentList = ArrayList<Fragment>()

        fragmentList.add(RedPacketFragment())
        fragmentList.add(CardPacketFragment())

        val adapter = PacketAdapter(fragmentList, supportFragmentManager)
        vp_packet.adapter = adapter
        initMagicIndicator()

        // Only the use button goes through onClick; the back arrow has its own lambda.
        btn_use_packet_red.setOnClickListener(this)

    }

    override fun initialized() {
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the two titles across the full width instead of scrolling them.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return numberLoanType

            }

            // Builds one title per index from a custom layout. Index 0 is labelled as the
            // red-packet tab and every other index as the voucher tab.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)

                // load custom layout
                pagerTitleView.setContentView(R.layout.item_tablelayout_title)
                val title = pagerTitleView.findViewById<TextView>(R.id.iv_packet_title)

                if (index == 0) {
                    ll_packet.background = ContextCompat.getDrawable(context, R.mipmap.zdm_img_packet_red)
                    title.text = "红包"
                } else {
                    ll_packet.background = ContextCompat.getDrawable(context, R.mipmap.zdm_img_card_packet)
                    title.text = "代金券"
                }
                pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Maps the selected page to currentIndex (0 gives 1, anything else gives 2)
                    // and swaps the header background, both heading texts and the button image.
                    // This way the visible styling and the button's target always follow the same
                    // tab.
                    override fun onSelected(index: Int, totalCount: Int) {
                        if (index == 0) {
                            currentIndex = 1
                            ll_packet.background = ContextCompat.getDrawable(context, R.mipmap.zdm_img_packet_red)
                            tv_my_red_packet.text = getString(R.string.title_my_red)
                            tv_mypacket_info.text = getString(R.string.title_my_red_info)
                            btn_use_packet_red.background = ContextCompat.getDrawable(context, R.mipmap.zdm_btn_use_now)
                        } else {
                            currentIndex = 2
                            ll_packet.background = ContextCompat.getDrawable(context, R.mipmap.zdm_img_card_packet)
                            tv_my_red_packet.text = getString(R.string.title_my_coupon)
                            tv_mypacket_info.text = getString(R.string.title_my_coupon_info)
                            btn_use_packet_red.background = ContextCompat.getDrawable(context, R.mipmap.zdm_btn_use_now_card)
                        }
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                })
                // Tapping a title only moves the pager; the ViewPagerHelper binding then reports
                // the selection back, which fires onSelected.
                pagerTitleView.setOnClickListener { vp_packet.currentItem = index }
                return pagerTitleView


            }

            // Line height, width and radius are all 0 dp, so the line draws nothing visible; the
            // selected tab shows only through the styling done in onSelected.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 0.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 0.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 0.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(0.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.white))
                return indicator
            }


        }
        // Tab state is not set from this activity's page callbacks; it is set by the title
        // listener's onSelected.
        vp_packet.addOnPageChangeListener(this)
        magic_packet_title.navigator = commonNavigator
        // Forwards the ViewPager's scroll and selection events to the navigator, so onSelected
        // runs on swipes as well as on title taps.
        ViewPagerHelper.bind(magic_packet_title, vp_packet)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }


    /**
     * Only the use button is handled. For example, after a swipe to page 1, currentIndex is 2, so
     * VoucherListActivity opens; otherwise HongBaoListActivity opens.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_use_packet_red -> {
                if (currentIndex == 1) {
                    toActivity(HongBaoListActivity::class.java)
                } else {
                    toActivity(VoucherListActivity::class.java)
                }
            }
        }
    }
}
