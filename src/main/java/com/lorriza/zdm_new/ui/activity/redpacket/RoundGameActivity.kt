/*
 * Runs a lucky-draw screen where the presenter loads settings, win records and draw results, and
 * the view callbacks update the spinning panel, the remaining-chance label, the rules text and a
 * result dialog. Pressing the action button while the panel is idle requests a result and starts
 * the spin. updateGame then fills the dialog, and about one second later asks the panel to stop at
 * the returned position. The panel's game-over callback shows that dialog. winDialog is created
 * once and reused, and its content is set through static WinDialog.setDialogInfo calls.
 */
package com.lorriza.zdm_new.ui.activity.redpacket

import android.app.Dialog
import android.os.Looper
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.lorriza.zdm.R
import com.lorriza.zdm.common.WinDialog
import com.lorriza.zdm_new.base.BaseAppActivity
import com.lorriza.zdm_new.beans.WinRecordBean
import com.lorriza.zdm_new.beans.WinResultBean
import com.lorriza.zdm_new.beans.WinSettingBean
import com.lorriza.zdm_new.ententes.RuanEntente
import com.lorriza.zdm_new.presenters.RoundGamePresenter
import com.lorriza.zdm_new.ui.activity.redpacket.adapter.WinRecordAdapter
import com.lorriza.zdm_new.uikit.LuckyMonkeyPanelView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class RoundGameActivity : BaseAppActivity<RuanEntente.IView, RoundGamePresenter>(), RuanEntente.IView, LuckyMonkeyPanelView.GameOverListener {
    private var index: Int = 0
    override fun setupViews() {
        findViewById<TextView>(R.id.tvTopTitle).text = "幸运大抽奖"
        findViewById<ImageView>(R.id.ivTopLeft).setOnClickListener { onBackPressed() }
        winRecordAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rlv_record_win))
        // Overrides smooth scrolling so the record list moves slowly: speed per pixel is 3 divided
        // by screen density, so density 2 gives 1.5 ms per pixel.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this@RoundGameActivity) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
                val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                        return 3f / (displayMetrics?.density ?: 1f)
                    }
                }
                linearSmoothScroller.targetPosition = position
                startSmoothScroll(linearSmoothScroller)
            }
        }
        findViewById<RecyclerView>(R.id.rlv_record_win).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rlv_record_win).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        findViewById<Button>(R.id.btn_my_owen).setOnClickListener {
            toActivity(MyPrizeActivity::class.java)
        }
    }

    override fun initialized() {
        mPresenter = RoundGamePresenter(this)
        mPresenter.getGameSetting()
        mPresenter.getGameRecord();
        findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).setGameFinishListener(this)
        findViewById<Button>(R.id.btn_action).setOnClickListener {
            // Ignores presses while the panel is spinning, so one spin never triggers a second
            // result request.
            if (!findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).isGameRunning) {
                mPresenter.getGameData()
                findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).startGame()

            }
        }
    }

    override fun getLayoutID(): Int {
        return com.yindamen.ydm.R.layout.activity_round_game
    }

    fun startAuto() {
        // Disposes any running ticker first so two intervals never scroll the list at once.
        if (mAutoTask != null && mAutoTask?.isDisposed == false) mAutoTask?.dispose()

        // The first tick comes after 1 second, then one every 3 seconds. Tick n scrolls to
        // position n, so the list advances one row per tick.
        mAutoTask = Observable.interval(1, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    findViewById<RecyclerView>(R.id.rlv_record_win).smoothScrollToPosition(it.toInt())
                }
    }

    fun stopAuto() {
        if (mAutoTask != null && mAutoTask?.isDisposed == false) {
            mAutoTask?.dispose()
            mAutoTask = null
        }
    }

    /**
     * Paired with onStop so the list only auto-scrolls while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        startAuto()
    }

    override fun onStop() {
        super.onStop()
        stopAuto()
    }


    /**
     * Dialog content depends on type. Type "3" uses mode "0" with empty text. Types "1" and "2"
     * show the title, the spending limit and the validity window. Any other type shows only the
     * title.
     */
    override fun updateGame(date: WinResultBean) {
        val timer = Timer()
        if (winDialog == null) {
            winDialog = WinDialog.createLoadingDialog(this, "1")
        }

        if (date.type.equals("3")) {
            WinDialog.setDialogInfo("", "", "0")
        } else if (date.type.equals("1") || date.type.equals("2")) {
            WinDialog.setDialogInfo(date.title + "", "消费满" + date.limit + "可用" + "\n" + "限" + date.start_time + "-" + date.end_time + "使用", "1")
        } else {
            WinDialog.setDialogInfo(date.title + "", "", "1")
        }
        // The first run comes after 1000 ms, and the task cancels its timer, so the 1000 ms period
        // never repeats. The task runs on the timer's own thread, which gets a Looper before it
        // calls the panel.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Looper.prepare()
                val position = date.position.toInt()
                findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).tryToStop(position)
                timer.cancel()
            }
        }, 1000, 1000)
        // Reloads settings after each draw so the chance count and button state follow the new
        // result.
        mPresenter.getGameSetting()
    }

    override fun updateGameSetting(date: WinSettingBean) {
        // When turntable_allow is "0", a "-1" dialog is shown, and dismissing it closes the
        // activity.
        if (date.turntable_allow.equals("0")) {
            if (winDialog == null) {
                winDialog = WinDialog.createLoadingDialog(this, "-1")
            }
            WinDialog.setDialogInfo("", "", "-1")
            winDialog?.setOnDismissListener {
                finish()
            }
            winDialog?.show()
        } else {
            findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).setImg(date.drawData)
            findViewById<TextView>(R.id.tv_wheel_change).text = "还有" + date.draw_chance + "次机会"
            // Disables drawing once draw_chance reaches zero or below.
            findViewById<Button>(R.id.btn_action).setEnabled(date.draw_chance > 0)
            val str: String = date.turntable_rule_text.toString()
            // Removes escaped p, em and br tags and "\r\n\t" sequences so the rules read as plain
            // text. Any other escaped tags stay in the text.
            var ss = str.replace("&lt;p&gt;", "")
            ss = ss.replace("&lt;/p&gt;", "")
            ss = ss.replace("&lt;em&gt;", "")
            ss = ss.replace("&lt;/em&gt;", "")
            ss = ss.replace("&lt;br /&gt;", "")
            ss = ss.replace("\r\n\t", "")
            findViewById<TextView>(R.id.tv_rule_content).text = ss
        }

    }

    override fun updateRecord(date: ArrayList<WinRecordBean>) {
        winRecordAdapter.setNewData(date)
        // Records how many entries the list now holds.
        index = date.size
    }

    override fun updateFailed(msg: String) {
        toast(msg)
        if (findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).isGameRunning) {
            // On a failed request the spinning panel is still stopped, at fixed position 2.
            findViewById<LuckyMonkeyPanelView>(R.id.lucky_panel).tryToStop(2)
        }
    }

    private val winRecordAdapter: WinRecordAdapter by lazy {
        WinRecordAdapter()
    }

    private var mAutoTask: Disposable? = null
    private var winDialog: Dialog? = null

    /**
     * Called by the panel when a spin ends. It shows the dialog whose content updateGame already
     * set.
     */
    override fun setGameFinishListener(s: String?) {
        winDialog?.show()
    }
}
