/*
 * Abstract base for ViewPager pages that delays loading data until the page is both visible and
 * has its view created, then calls lazyLoad once. Visibility arrives through setUserVisibleHint
 * and readiness through onViewCreated. Both paths run the same guard, so whichever comes last
 * triggers the load. EventBus registration is off by default, and a reusable loading dialog is
 * provided.
 */
package com.hzy.wif.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hzy.wif.widget.LoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus

/**
 * 此类 只能用于 ViewPager + Fragment 场景  -- 懒加载
 * 如果要正常使用 必须重写3个方法 {@link BaseLazyFragment#attachLayoutRes}
 * {@link BaseLazyFragment#initView()}
 * {@link BaseLazyFragment#lazyLoad()}
 *
 */
abstract class BaseLazyFragment : Fragment() {
    /**
     * Set in onViewCreated before initView runs. Neither flag is reset in this class, so once
     * hasLoadData is true a recreated view does not load again.
     */
    private var isViewPrepare = false
    private var hasLoadData = false
    var dialog: LoadingDialog? = null

    open fun useEventBus(): Boolean{
        return false
    }

    protected val rxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }

    @LayoutRes
    open abstract fun attachLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(attachLayoutRes(),null)
    }

    /**
     * The pager may call this before the view exists. In that case the guard does nothing, and
     * onViewCreated retries later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()&&!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isViewPrepare = true
        initView(view)
        lazyLoadDataIfPrepared()
    }

    open abstract fun initView(view: View)

    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            // Set only after lazyLoad returns. If lazyLoad throws, the next visibility change or
            // view creation tries again.
            hasLoadData = true
        }
    }

    open abstract fun lazyLoad()

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()&&EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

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
