package com.hzy.wif.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.utils.ToastUtil
import com.hzy.wif.utils.UserInfoUtils

/**
 * Layout id 0 and null data are passed to BaseQuickAdapter.
 */
class testAdapter :BaseQuickAdapter<String, BaseViewHolder>(0, null) {


    private val faceIdentify: String

    /**
     * The user info is read once, when the adapter is constructed, and not refreshed later.
     */
    init {
        val userInfo = UserInfoUtils.getUserInfo(mContext)
        faceIdentify = userInfo.faceIdentify
    }

    /**
     * Each bound row shows a toast of faceIdentify and sets no view content.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        ToastUtil.myToast(mContext,faceIdentify)
    }
}
