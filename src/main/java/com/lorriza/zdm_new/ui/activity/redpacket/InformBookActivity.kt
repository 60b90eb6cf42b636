package com.lorriza.zdm_new.ui.activity.redpacket

import android.widget.ImageView
import android.widget.TextView

import com.yindamen.ydm.R

import lib.common.base.BaseActivity

/**
 * The consumer notice ("告知书") page opened from the home page's notice module, beside the
 * shopping flow page.
 */
class InformBookActivity : BaseActivity() {

    override fun setupViews() {
        findViewById<TextView>(R.id.tvTopTitle).text = getString(R.string.zdm_inform_book_title)
        // The top bar's back arrow acts as the system back button.
        findViewById<ImageView>(R.id.ivTopLeft).setOnClickListener { onBackPressed() }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_inform_book
    }

    /**
     * Nothing is loaded here; the title and back arrow are set in setupViews.
     */
    override fun initialized() {
    }
}
