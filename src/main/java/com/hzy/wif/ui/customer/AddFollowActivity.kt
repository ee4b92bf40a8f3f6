/*
 * Records one follow-up for a customer. The user picks exactly one of four contact ways and enters
 * text, and save posts both, with the customer id, to Constants.addFollowUp. A loading dialog
 * covers the request and is dismissed on both callback paths.
 */
package com.hzy.wif.ui.customer

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.CustomerFollowAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_add_follow.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加跟进: a follow-up record for the customer of the extra "id" (way and content); on success the
 * follow-up lists reload through MessageWrap "0".
 */
class AddFollowActivity : BaseActivity() {
    private val ways = arrayListOf<StringSelectModel>()

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_add_follow
    }

    override fun init() {
        setTitleText("添加跟进")
        // The four ways are fixed; a GridLayoutManager with 4 columns puts them in one row, and
        // each name's text is what gets posted as followWay.
        for (name in arrayOf("来访", "电话", "微信", "短信")) {
            ways.add(StringSelectModel().apply { this.name = name })
        }
        val adapter = CustomerFollowAdapter(ways)
        rv_add_follow_way.layoutManager = GridLayoutManager(this, 4)
        rv_add_follow_way.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            for (i in ways.indices) {
                ways[i].isSelect = i == position
            }
            adapter.notifyDataSetChanged()
        }
        tv_add_follow_save.setOnClickListener { save() }
    }

    override fun refresh() {

    }

    private fun save() {
        // Nothing is preselected, so saving before any tap stops here with a toast.
        val way = ways.firstOrNull { it.isSelect }
        if (way == null) {
            showToast("请选择跟进方式")
            return
        }
        val content = et_add_follow_content.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast("请输入跟进内容")
            return
        }
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // A null "id" extra is dropped by params, so the request is then sent without customerId.
        OkGoRequest.get(mInstance)
                .url(Constants.addFollowUp)
                .params("customerId", intent.getStringExtra("id"))
                .params("followWay", way.name)
                .params("content", content)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // Only a reply whose code CommonUtil.getCode reads as "0" notifies the
                        // lists and closes the screen; any other code leaves the form open.
                        if (result != null && CommonUtil.getCode(result, mInstance) == "0") {
                            EventBus.getDefault().post(MessageWrap.getInstance("0", "", "", ""))
                            finish()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // The server's status and message are not shown; every failure gives the
                        // same toast.
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
