/*
 * Base fragment that inflates the layout from getLayoutID, then in onViewCreated calls setupViews
 * with that view, followed by initialized. It stores the hidden flag when state is saved, and on
 * re-creation reapplies hide or show in a transaction, so a restored fragment keeps its
 * visibility. mContext is the hosting activity, captured during inflation. The log, toast and
 * toActivity helpers use it.
 */
package lib.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import lib.common.utils.LL

abstract class BaseFragment : Fragment() {


    protected abstract fun setupViews(view: View?)

    protected abstract fun initialized()

    protected abstract fun getLayoutID(): Int

    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate.
     */
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on re-creation: commits a hide or show matching the saved flag. fragmentManager!!
        // throws if the fragment is not attached.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState!!.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft = fragmentManager!!.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit()
        }

    }

    private var mView: View? = null
    protected var mContext: Context? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container nothing is inflated and null is returned, so onViewCreated, and with
        // it setupViews and initialized, never run.
        if (container == null) {
            return null
        }
        val id = getLayoutID()

        // An id of 0 also returns null and leaves mContext null.
        if (id != 0) {
            mView = inflater.inflate(id, container, false)
            // mContext is set only here, so toast and toActivity need onCreateView to have
            // inflated a layout first.
            mContext = getActivity()
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preliminary()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Records only the hidden flag, under the key read in onCreate.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }

    private fun preliminary() {
        // mView is the same view that onViewCreated received.
        setupViews(mView)
        initialized()
    }

    protected fun log(text: String) {
        LL.d(this.javaClass.name, text)
    }

    protected fun toast(text: String, length: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(mContext, text, length).show()
    }

    /**
     * Same rule as in the activity: a negative requestCode starts without a result, and 0 or more
     * starts for a result.
     */
    protected fun toActivity(name: Class<out Any>, extras: Bundle? = null, requestCode: Int = -1) {
        val intent: Intent = Intent(mContext, name)
        if (extras != null) {
            intent.putExtras(extras)
        }
        if (requestCode < 0) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }


}
