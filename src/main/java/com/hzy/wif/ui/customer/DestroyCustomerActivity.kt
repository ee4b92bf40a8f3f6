/*
 * Collects a reason and posts it, with the ids received in the intent extras, to the recycle
 * endpoint. On success it posts an EventBus event and closes. The click listener checks the
 * trimmed text before submit runs, and a text watcher keeps a character counter in step with the
 * input.
 */
package com.hzy.wif.ui.customer

import android.text.Editable
import android.text.TextWatcher
import com.alibaba.fastjson.JSON
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_destroy_customer.*
import org.greenrobot.eventbus.EventBus

//销毁客户
class DestroyCustomerActivity : BaseActivity() {

    private var ids: String? = null

    override fun init() {
        setTitleText(getString(R.string.str_recovery_customer))

        val bundle = intent.extras
        // ids stays null if the extras or the key are absent, and submit sends it as it is.
        ids = bundle?.getString("ids")


        bn_destroy_customer.setOnClickListener {
            val reason = et_destroy_customer.text.toString().trim()
            // Because the text is trimmed first, a reason made only of spaces is rejected here and
            // never reaches the server.
            if (reason.isBlank()) {
                showToast(getString(R.string.str_recovery_reason))
                return@setOnClickListener
            }
            submit(reason)

        }
        et_destroy_customer.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter counts the untrimmed text, so spaces are included; for "ab " the
                // label reads 3/50字.
                val count = s?.toString()?.length
                tv_destroy_customer_count.text = "$count/50字"
            }

        })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_destroy_customer
    }

    override fun refresh() {
    }

    private fun submit(content: String) {
        OkGoRequest.get(mInstance).url(Constants.managerRecycle)
            .params("ids", ids).params("content", content)
            .doPost(object : HttpStringCallBack() {
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()

                }

                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    // A body that fastjson cannot parse falls into the catch, which leaves the
                    // screen open with no message.
                    try {
                        val baseBean = JSON.parseObject(json, BaseBean::class.java)
                        // The code is compared as a string, so only an exact "0" counts as
                        // success.
                        if ("0" == baseBean.code) {
                            showToast(getString(R.string.str_recovery_secuss))
                            // Any subscriber receives this plain String; finish closes the screen
                            // only after the event has been posted.
                            EventBus.getDefault().post("RecyclingSuccess")
                            finish()
                        } else {
                            showToast(getString(R.string.str_recovery_filed))
                        }

                    } catch (e: Exception) {
                    }
                }

            })

    }
}
