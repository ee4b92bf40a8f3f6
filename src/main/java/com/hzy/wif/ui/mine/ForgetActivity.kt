/*
 * Starts password recovery in two steps. First the user requests an SMS code for an 11-character
 * phone number, then submits that code. When checkSmsCode gets code "0", ForgetPwdActivity opens
 * with the number as the "telephone" extra. Both clicks refill the shared phone field from the
 * input, and both requests read it. When a user is logged in, the typed number must equal the
 * stored "mobile" before a code is sent. The timer built in init is started only after the server
 * accepts the send request.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.TimeCountUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_forget.*

class ForgetActivity : BaseActivity(), View.OnClickListener {
    // Set on each click from the phone input, then read by getCode, checkSmsCode and the intent
    // extra.
    private var phone: String? = null
    private var timer: TimeCountUtil? = null
    override fun init() {
        val forgetPwd = this@ForgetActivity.resources.getString(R.string.str_forget_pwd)
        setTitleText(forgetPwd)
        // Created once here with 60000, 1000 and the get-code view. getCode calls timer!!.start(),
        // so it depends on init having run first.
        timer = TimeCountUtil(this, 60000, 1000, tv_forget_get_code)

        tv_forget_get_code.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_forget
    }

    override fun refresh() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_forget_get_code -> {
                phone = et_forget_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.please_enter_your_mobile_phone_number))
                    return
                }
                // Only the character count is checked, not that the characters are digits.
                // "1234567890" (10 characters) is rejected, and "12345678901" passes. The !! is
                // safe here because phone was just assigned a non-null string.
                if (phone!!.length != 11) {
                    showToast(getString(R.string.phone_num_error))
                    return
                }
                // This ownership check applies only to the code request. The tv_forget branch goes
                // straight to checkSmsCode.
                if (UserInfoUtils.isLogin(this)) {
                    val userPhone = UserInfoUtils.getUserInfo(this, "mobile")
                    if (phone!=userPhone){
                        showToast(getString(R.string.str_toast_phone_not_right))
                        return
                    }
                }
                getCode()
            }
            R.id.tv_forget -> {
                // The number is read again here, so the typed value at this moment is the one sent
                // with the code.
                phone = et_forget_phone.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.please_enter_your_mobile_phone_number))
                    return
                }
                if (phone!!.length != 11) {
                    showToast(getString(R.string.phone_num_error))
                    return
                }
                val code = et_forget_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.please_enter_the_verification_code))
                    return
                }

                checkSmsCode(code)
            }
        }
    }

/** 获取验证码*/
    fun getCode() {
        // Sends a GET to Constants.sendMessage with the number as "telephone". The loading dialog
        // is cancelled first in both callbacks.
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.sendMessage)
                .params("telephone",phone)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (result != null) {
                            try {
                                // A null code makes the !! throw. The exception is caught and
                                // printed, so no toast appears and the timer does not start.
                                val code = CommonUtil.getCode(result,mInstance)!!
                                if (code=="0"){
                                    // The timer starts only when the result code is "0". Other
                                    // codes leave the screen unchanged.
                                    timer!!.start()
                                    showToast(getString(R.string.the_captcha_is_successful))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // The same generic toast is shown for every failure. errCode and errMsg
                        // are not used.
                        showToast(this@ForgetActivity.getString(R.string.request_server_fail))
                    }

                })
    }

    /**检测验证码*/
    fun checkSmsCode(code: String) {
        // Sends a GET to Constants.checkSmsCode with the entered code and the current phone. The
        // loading dialog is cancelled first in both callbacks.
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.checkSmsCode)
                .params("code",code)
                .params("telephone",phone)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (result != null) {
                            try {
                                // This local code shadows the parameter, which is not needed after
                                // the request is built.
                                val code = CommonUtil.getCode(result,mInstance)!!
                                if (code=="0"){
                                    // Only code "0" opens the next screen. This activity is not
                                    // finished, so Back returns to it.
                                    val intent = Intent(mInstance, ForgetPwdActivity::class.java)
                                    // The key "telephone" is what ForgetPwdActivity must read to
                                    // get the number.
                                    intent.putExtra("telephone",phone)
                                    startActivity(intent)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // Network failure shows the generic toast and leaves the entered code in
                        // place.
                        showToast(this@ForgetActivity.getString(R.string.request_server_fail))
                    }

                })
    }
}
