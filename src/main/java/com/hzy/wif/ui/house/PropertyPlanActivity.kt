package com.hzy.wif.ui.house

import com.hzy.wif.ui.WebViewActivity
import com.hzy.wif.utils.UserInfoUtils

/**
 * 置业计划: the purchase plan the server keeps (extra "id"), for the room "roomId" of "projectId" and the
 * customer "customerId", shown as the H5 plan page (pageH5); "description" names the room.
 */
class PropertyPlanActivity : WebViewActivity() {

    override fun pageTitle(): String = intent.getStringExtra("description") ?: "置业计划"

    override fun pageUrl(): String {
        val data = UserInfoUtils.getUserInfo(mInstance)
        // "plan" is appended to pageH5 directly, so a base of ".../h5/" gives
        // ".../h5/plan?token=...". The values are not url-encoded, and a missing extra is appended
        // as the text null.
        return UserInfoUtils.getUserInfo(mInstance, "pageH5") + "plan?token=" + data.token +
                "&id=" + intent.getStringExtra("id") + "&roomId=" + intent.getStringExtra("roomId") +
                "&projectId=" + intent.getStringExtra("projectId") + "&customerId=" + intent.getStringExtra("customerId") +
                "&longitude=" + intent.getStringExtra("longitude") + "&latitude=" + intent.getStringExtra("latitude")
    }
}
