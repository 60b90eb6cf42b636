/*
 * Streams audio from a URL through one reused MediaPlayer and reports start, progress, pause, end
 * and errors to an OnPlayCallBack. playNetVoice prepares the source asynchronously; the prepared
 * listener calls startPlay, which posts START, and the handler then re-posts DURATION every 800 ms
 * to poll the position as a percentage until playback stops. The flags mIsPlaying, mIsReadyPlay
 * and mIsPause are shared by the public calls, the player listeners and the handler. startOrPause
 * works only after preparation, and release tears everything down and drops the callback.
 */
package lib.common.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message

/**
 * 播放语音工具
 */
class VoicePlayerTool {

    private var mMediaPlayer: MediaPlayer? = null

    private var mIsPlaying = false
    private var mIsReadyPlay = false
    private var mIsPause = false

    private val START = 1
    private val DURATION = 2
    private val PAUSE = 3

    private var mCallBack: OnPlayCallBack? = null

    private var mNowVoiceDuration: Int = 0

    private var mAudioListener: AudioManager.OnAudioFocusChangeListener? = null
    private var mAudioManager: AudioManager? = null

    /**
     * Handles messages posted by startPlay, pausePlay and playing(). Every branch returns false.
     */
    private val mHandler = Handler { msg ->
        when (msg.what) {
            START -> {
                mIsPause = false
                mCallBack?.onStart(mNowVoiceDuration)
                playing()
            }

            PAUSE -> {
                mIsPlaying = false
                mIsPause = true
                if (mMediaPlayer != null) {
                    val currentPosition = mMediaPlayer!!.currentPosition
                    // Progress uses integer percent. For example, position 3000 of a 12000 ms
                    // voice gives 3000 * 100 / 12000 = 25.
                    if (currentPosition == mNowVoiceDuration) {
                        mCallBack?.onEnd()
                    } else {
                        mCallBack?.onPause(currentPosition * 100 / mNowVoiceDuration)
                    }
                }

            }

            // Delayed ticks still queued after a pause are ignored here, so polling stops instead
            // of resuming.
            DURATION -> if (!mIsPause) {
                mIsPlaying = true
                if (mMediaPlayer == null) {
                    mIsPlaying = false
                    mCallBack?.onErr("播放错误")
                    return@Handler false
                }

                if (mMediaPlayer!!.isPlaying) {
                    val currentPosition = mMediaPlayer!!.currentPosition
                    if (currentPosition == mNowVoiceDuration) {
                        mCallBack?.onEnd()
                    } else {
                        mCallBack?.updateProgress(currentPosition * 100 / mNowVoiceDuration)
                    }

                    playing()
                } else {
                    mIsPlaying = false
                    mCallBack?.onEnd()
                }
            }
        }
        false
    }

    fun playNetVoice(netUrl: String, context: Context?) {
        // A call made while already playing is ignored, so a second URL cannot interrupt the
        // current one.
        if (mIsPlaying) return

        mIsPlaying = true
        mIsPause = false

        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            // Playback starts only if nothing paused it while it was preparing.
            mMediaPlayer?.setOnPreparedListener { mIsReadyPlay = true; if (!mIsPause) startPlay() }
            mMediaPlayer?.setOnErrorListener { _, _, _ -> mIsPlaying = false; mCallBack?.onErr(""); false }
        }

        try {
            getAudioFocus(context)
            // Clearing readiness makes startOrPause report an error until the new source is
            // prepared. reset lets the same player take a new data source.
            mIsReadyPlay = false
            mMediaPlayer?.reset()
            mMediaPlayer?.setDataSource(netUrl)
            mMediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // Failures here clear mIsPlaying and report an error, so a later playNetVoice call
            // can try again.
            LL.d("exception:" + e.message)
            mIsPlaying = false
            mCallBack?.onErr("播放错误")
        }

    }

    fun setOnPlayCallBack(callBack: OnPlayCallBack) {
        this.mCallBack = callBack
    }

    fun startOrPause() {
        if (mMediaPlayer == null) return

        if (!mIsReadyPlay) {
            mCallBack?.onErr("数据还未加载")
            return
        }

        if (mIsPlaying) {
            pausePlay()
        } else {
            startPlay()
        }
    }

    private fun pausePlay() {
        mMediaPlayer?.pause()
        val msg = Message()
        msg.what = PAUSE
        mHandler.sendMessage(msg)
    }

    fun getIsPlaying(): Boolean = mIsPlaying

    fun release() {
        mIsPlaying = false
        // Dropping queued START, PAUSE and DURATION messages keeps the handler from using the
        // released player or the callback.
        mHandler.removeCallbacksAndMessages(null)
        mMediaPlayer?.release()

        mCallBack = null
        mMediaPlayer = null

        if (mAudioListener != null) mAudioManager?.abandonAudioFocus(mAudioListener)
    }

    private fun startPlay() {
        if (mMediaPlayer == null) return

        mMediaPlayer?.start()
        // The duration is read after start and becomes the denominator for every progress
        // percentage.
        mNowVoiceDuration = mMediaPlayer!!.duration
        val msg = Message()
        msg.what = START
        mHandler.sendMessage(msg)
    }

    private fun playing() {
        mHandler.sendEmptyMessageDelayed(DURATION, 800)
    }

    private fun getAudioFocus(context: Context?) {
        if (context == null) return
        if (mAudioManager == null) {
            mAudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        if (mAudioListener == null) {
            mAudioListener = AudioManager.OnAudioFocusChangeListener { focusChange -> }
        }
        // The focus listener ignores every focus change.
        mAudioManager!!.requestAudioFocus(mAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    interface OnPlayCallBack {

        fun onStart(voiceDuration4NS: Int = -1)

        fun updateProgress(progress: Int) {}

        fun onPause(progress: Int = 0) {}

        fun onEnd()

        fun onErr(hint: String) {}

    }

    companion object {

        /**
         * Callers of instance share one player, one set of flags and one callback, so
         * setOnPlayCallBack replaces any earlier listener.
         */
        val instance = VoicePlayerTool()
    }

}
