/*
 * Records microphone audio as AAC in an MPEG-4 container into a timestamp-named file and reports
 * start, end (with the file path) and errors to an OnRecordCallBack. initRead configures a
 * MediaRecorder, and startRecord sets the output file, prepares and starts it. stopRecord stops
 * and releases the recorder and nulls it, so the next recording builds a fresh recorder.
 * mIsRecording gates both calls. isHasPermission separately probes microphone access with a short
 * AudioRecord session.
 */
package lib.common.utils

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import java.io.File

/**
 * 录制语音控制工具
 */
class VoiceRecordTool {

    private var mRecord: MediaRecorder? = null

    private var mIsRecording = false

    private var mCallBack: OnRecordCallBack? = null

    private val AUDIO_SOURCE = MediaRecorder.AudioSource.MIC

    private val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

    private val AUDIO_ENCODER = MediaRecorder.AudioEncoder.AAC

    private val AUDIO_ENCODER_BIT_RATE = 128 * 1000

    private val SAMPLE_RATE_IN_HZ = 16000

    // mono channel configuration
    private val CHANNEL_CONFIG = 2

    private val OUTPUT_FORMAT = MediaRecorder.OutputFormat.MPEG_4

    private var mRecordFile: String = ""

    fun isHasPermission(): Boolean {
        var result = false
        val mAudioRecord = AudioRecord(AUDIO_SOURCE, SAMPLE_RATE_IN_HZ,
                CHANNEL_CONFIG, AUDIO_FORMAT,
                AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT))
        try {
            // If starting throws or the state check fails, the probe returns false.
            mAudioRecord.startRecording()
            if (mAudioRecord.recordingState == 3) {
                mAudioRecord.stop()
                mAudioRecord.release()
                result = true
            }
        } catch (e: Exception) {
        }

        return result
    }

    fun setOnRecordCallBack(callBack: OnRecordCallBack) {
        this.mCallBack = callBack
    }

    fun startRecord(context: Context?) {
        if (mIsRecording || context == null) return

        // The recorder is nulled after every stop or failure, so it is rebuilt here. If initRead
        // fails, mRecord stays null, the !! below throws, and the catch reports onErr.
        if (mRecord == null) initRead()

        try {
            // Set before prepare; a failing prepare or start clears the flag and drops the recorder.
            mIsRecording = true
            val mDir = mkFilesDir(context).absolutePath

            // The file name is the current milliseconds plus ".mp3". For example, 12345 gives
            // "<dir>/12345.mp3".
            mRecordFile = mDir + "/" + createFile()

            mRecord!!.setOutputFile(mRecordFile)

            mRecord!!.prepare()
            mRecord!!.start()
            mCallBack?.onStart()
        } catch (e: Exception) {
            mIsRecording = false
            mRecord?.release()
            mRecord = null
            mCallBack?.onErr(e.toString())
        }
    }

    fun stopRecord() {
        try {
            if (mIsRecording) {
                // stop can throw, for example when almost nothing was recorded. The catch then
                // releases the recorder and reports onErr instead of onEnd.
                mRecord?.stop()
                mRecord?.release()

                mIsRecording = false
                mRecord = null
                mCallBack?.onEnd(mRecordFile)
            }
        } catch (e: Exception) {
            mRecord?.release()
            mRecord = null
            mIsRecording = false
            mCallBack?.onErr(e.toString())
        }
    }

    fun release() {
        // Reports onEnd if a recording is running. The release and null that follow cover a
        // recorder that exists while nothing is recording.
        stopRecord()
        mRecord?.release()
        mRecord = null
    }

    private fun initRead() {
        try {
            mRecord = MediaRecorder()
            // A recorder error clears the flag, so stopRecord later skips stop and startRecord can
            // start again.
            mRecord?.setOnErrorListener { _, _, _ -> mCallBack?.onErr(""); mIsRecording = false }
            //设置音频录入源
            mRecord!!.setAudioSource(AUDIO_SOURCE)
            //设置录制音频的输出格式
            mRecord!!.setOutputFormat(OUTPUT_FORMAT)
            //设置录制音频的编码格式
            mRecord!!.setAudioEncoder(AUDIO_ENCODER)
            //设置录制音频的比特率
            mRecord!!.setAudioEncodingBitRate(AUDIO_ENCODER_BIT_RATE)
        } catch (e: Exception) {
            mCallBack?.onErr(e.toString())
        }

    }

    //创建文件夹
    private fun mkFilesDir(context: Context): File {
        var mFile: File? = null
        // Uses a "voice" folder on external storage when mounted. It falls back to the app's
        // internal filesDir when that folder is missing or could not be created.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            mFile = File(Environment.getExternalStorageDirectory(),
                    "/voice")
            if (!mFile!!.exists()) {
                mFile.mkdirs()
            }
        }

        if (mFile == null || !mFile.exists()) {
            mFile = context.filesDir
        }

        return mFile!!
    }

    private fun createFile(): String {
        val date = System.currentTimeMillis()
        return date.toString() + ".mp3"
    }

    interface OnRecordCallBack {

        fun onStart() {}

        fun onErr(hint: String) {}

        fun onEnd(file: String)

    }

    companion object {

        /**
         * All users of instance share one recorder, one flag and one callback.
         */
        val instance = VoiceRecordTool()
    }

}
