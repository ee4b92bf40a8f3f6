package com.hzy.wif.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.utils.ToastUtil
import com.hzy.wif.utils.UserInfoUtils

/**
 * Layout id 0 and null data are passed to BaseQuickAdapter.
 */
class testAdapter :BaseQuickAdapter<String, BaseViewHolder>(0, null) {


    /**
     * The user info is read once, at the first bound row (mContext is set only once view holders are
     * created), and not refreshed later.
     */
    private val faceIdentify: String by lazy {
        val userInfo = UserInfoUtils.getUserInfo(mContext)
        userInfo.faceIdentify
    }

    /**
     * Each bound row shows a toast of faceIdentify and sets no view content.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        ToastUtil.myToast(mContext,faceIdentify)
    }
}
