/*
 * Signs in with phone and password. login posts both to Constants.login, and on a "0" reply it
 * stores the returned user, sets whether the identity view is shown, opens MainActivity and closes
 * itself. The phone field starts filled with the stored mobile number.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.LoginBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_login.*

/** 登录: the launcher, opened again by logout, password change or reset and the "401" dialog. */
class LoginActivity : BaseActivity() {

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_login
    }

    override fun init() {
        setTitleText("登录")
        // Filled from UserInfoUtils under the MOBILE key.
        et_login_phone.setText(UserInfoUtils.getUserInfo(this, UserInfoUtils.MOBILE))
        tv_login.setOnClickListener { login() }
    }

    override fun refresh() {

    }

    private fun login() {
        val phone = et_login_phone.text.toString().trim()
        // Both fields are trimmed, so leading or trailing spaces in the password are never sent.
        val password = et_login_pwd.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_enter_your_mobile_phone_number))
            return
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.str_input_password))
            return
        }
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.login)
                .params("mobile", phone)
                .params("password", password)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (result != null && CommonUtil.getCode(result, mInstance) == "0") {
                            // The reply is parsed a second time, now as a LoginBean, and its data
                            // object is what saveUserInfo stores.
                            val user = Gson().fromJson(result, LoginBean::class.java).data
                            UserInfoUtils.saveUserInfo(mInstance, user)
                            // Only an isManager of exactly "0" maps to "0"; any other value, null
                            // included, maps to "1".
                            UserInfoUtils.setShowIdentify(mInstance, if (user.isManager == "0") "0" else "1")
                            startActivity(Intent(mInstance, MainActivity::class.java))
                            // finish takes the login screen out of the back stack, so back from
                            // MainActivity does not return to it.
                            finish()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // errCode and errMsg are ignored; every failure, a 401 included, shows the
                        // same toast.
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
