package com.lorriza.zdm_new.ui.activity.redpacket

import android.widget.ImageView
import android.widget.TextView

import com.yindamen.ydm.R

import lib.common.base.BaseActivity

class ShopFlowActivity : BaseActivity() {



    override fun setupViews() {
        // The title and back button ids come from the com.lorriza.zdm R class, while the string
        // and layout come from com.yindamen.ydm.R.
        findViewById<TextView>(com.lorriza.zdm.R.id.tvTopTitle).text = getString(R.string.zdm_shop_flow_title)
        findViewById<ImageView>(com.lorriza.zdm.R.id.ivTopLeft).setOnClickListener { onBackPressed() }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_shop_flow
    }

    /**
     * This screen needs no setup beyond the header views.
     */
    override fun initialized() {
    }
}
