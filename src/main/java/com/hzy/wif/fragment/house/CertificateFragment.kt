/*
 * Inflates the shared recycler layout and nothing more: initData, initView and refresh are all
 * empty, so no data is ever loaded.
 */
package com.hzy.wif.fragment.house

import android.view.View
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment

class CertificateFragment : BaseFragment() {
    override fun initData() {

    }

    override fun attachLayoutRes(): Int {
         return R.layout.base_fragment_recycler
    }

    override fun initView(view: View) {

    }

    override fun refresh() {

    }
}
