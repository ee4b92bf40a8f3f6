/*
 * Abstract base for fragments that wraps the subclass layout in a shared shell. The shell holds a
 * placeholder overlay for the loading, network-error and no-data states, and the class also
 * manages a reusable loading dialog. onCreateView inflates the shell. onViewCreated then inflates
 * attachLayoutRes into it, registers with EventBus when useEventBus allows, makes a tap on the
 * overlay call refresh, and finally calls initView and then initData. setLoadShow and setLoadGone
 * toggle the overlay and record the state that decides whether a tap retries.
 */
package com.hzy.wif.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.hzy.wif.R
import com.hzy.wif.view.NestedLinearLayout
import com.hzy.wif.widget.LoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {
    protected val NO_DATA = 1
    protected var NET_ERROR = 0
        private set
    protected val NO_DATA_REFRESH = 2
    var isLoadShow = false
    /**
     * Holds the last type passed to setLoadShow(text, type). It starts at 0, which equals
     * NET_ERROR, so taps on the overlay call refresh until a NO_DATA state is set.
     */
    private var state: Int = 0
    var mInstance: BaseActivity? = null
    var dialog: LoadingDialog? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a BaseActivity, or this cast throws ClassCastException. mInstance is
        // later used as the context for inflating the subclass layout.
        mInstance = context as BaseActivity
    }

    open fun useEventBus(): Boolean{
        return true
    }

    protected val rxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }
    abstract fun refresh()

    /** The fragment's view, which must exist (the support library's Fragment has no requireView). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_fragment,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass layout is added at index 0 of fl_base, so any other children of that
        // FrameLayout draw on top of it.
        val  content = View.inflate(mInstance,attachLayoutRes(),null)
        this.view!!.findViewById<FrameLayout>(R.id.fl_base)
            .addView(content,0)
        // EventBus throws when a subscriber registers twice, so the check prevents that when the
        // view is created again for the same instance. onDestroy undoes the registration.
        if (useEventBus()&&!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.view!!.findViewById<NestedLinearLayout>(R.id.nll_base_loadding).setOnClickListener{
            // Only a plain NO_DATA state ignores taps. NET_ERROR and NO_DATA_REFRESH both retry
            // through refresh.
            if (state != NO_DATA){
                refresh()
            }
        }


        initView(view)
        initData()
    }

    open abstract fun initData()

    open abstract fun initView(view: View)


    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(any: Any) {
        //刷新页面，可继承
    }
    @LayoutRes
    open abstract fun attachLayoutRes(): Int

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()&&EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Shows the overlay with a new hint but leaves state and the image unchanged.
     */
    fun setLoadShow(text: String) {
        view!!.findViewById<NestedLinearLayout>(R.id.nll_base_loadding).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_base_load_hint).text = text
        isLoadShow = true
    }

    /**
     * Picks the image by type, and for both no-data types falls back to a default hint when text
     * is empty. For example, setLoadShow("", NO_DATA) shows the no_data image with the default
     * hint, and later taps do nothing. An empty text with NET_ERROR keeps the previous hint.
     */
    fun setLoadShow(text: String, type: Int) {
        view!!.findViewById<NestedLinearLayout>(R.id.nll_base_loadding).visibility =  View.VISIBLE
        if (!TextUtils.isEmpty(text)) {
            view!!.findViewById<TextView>(R.id.tv_base_load_hint).text = text
        }
        isLoadShow = true
        state = type
        if (type == NET_ERROR) {
            view!!.findViewById<ImageView>(R.id.iv_base_load).setImageResource(R.mipmap.net_error)
        } else if (type == NO_DATA) {
            view!!.findViewById<ImageView>(R.id.iv_base_load).setImageResource(R.mipmap.no_data)
            if (TextUtils.isEmpty(text)) {
                view!!.findViewById<TextView>(R.id.tv_base_load_hint).text = "没有数据"
            }
        } else if (type == NO_DATA_REFRESH) {
            view!!.findViewById<ImageView>(R.id.iv_base_load).setImageResource(R.mipmap.no_data)
            if (TextUtils.isEmpty(text)) {
                view!!.findViewById<TextView>(R.id.tv_base_load_hint).text = "没有数据"
            }
        }
    }

    fun setLoadGone() {
        view!!.findViewById<NestedLinearLayout>(R.id.nll_base_loadding).visibility =  View.GONE
        isLoadShow = false
    }

    /**
     * The dialog is created once and then reused. Any exception from creating or showing it is
     * printed rather than rethrown.
     */
    protected fun showLoadView( str: String) {
        try {
            if (dialog == null) {
                dialog = LoadingDialog(context)
            }
            dialog!!.setTitle(str)
            dialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    protected fun hideLoadView() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
