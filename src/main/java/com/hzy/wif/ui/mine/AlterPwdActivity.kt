/*
 * Lets a signed-in user change their password. Tapping bn_alter_pwd runs the three text fields
 * through checks in a fixed order, and only when every check passes does changePassword send the
 * old password, the new password and the stored userId to Constants.password. A result code of "0"
 * resets the stored user info, opens LoginActivity and calls ActivityUtils clearActivity, so the
 * user signs in again with the new password. The two text links lead to LoginActivity in a fresh
 * task or to ForgetActivity.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_alter_pwd.*

class AlterPwdActivity : BaseActivity(), View.OnClickListener {

    override fun init() {
        val changePWD = this@AlterPwdActivity.resources.getString(R.string.str_change_pwd)
        setTitleText(changePWD)

        // All three views share this activity's onClick, which branches on the view id.
        tv_alter_login.setOnClickListener(this)
        tv_alter_forget.setOnClickListener(this)
        bn_alter_pwd.setOnClickListener(this)

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_alter_pwd
    }

    override fun refresh() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_alter_login -> {
                val intent = Intent(mInstance, LoginActivity::class.java)
                // NEW_TASK together with CLEAR_TASK starts login as the only activity of a new
                // task, so Back cannot return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            R.id.tv_alter_forget -> {
                jump(ForgetActivity::class.java)
            }
            R.id.bn_alter_pwd -> {
                // Each check stops at the first failure with its own toast. Values are trimmed
                // first, so a field holding only spaces counts as empty.
                val old = et_alter_old.text.toString().trim()
                if (TextUtils.isEmpty(old)) {
                    showToast(getString(R.string.str_old_pwd))
                    return
                }
                val pwd = et_alter_new.text.toString().trim()
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.str_new_pwd))
                    return
                }
                // The length is measured after trimming. "12345 " becomes "12345", which is 5
                // characters and is rejected before the confirm field is read.
                if (pwd.length<6){
                    showToast(
                        getString(R.string.the_password_cannot_be_less_than_6_digits))
                    return
                }
                val again = et_alter_again.text.toString().trim()
                if (TextUtils.isEmpty(again)) {
                    showToast(getString(R.string.str_reinput_new_pwd))
                    return
                }

                // Both sides are trimmed, so "abcdef" and "abcdef " count as equal.
                if (again != pwd) {
                    showToast(getString(R.string.the_two_passwords_do_not_match))
                    return
                }
                // Arguments go new password first, then old, matching the parameter order of
                // changePassword.
                changePassword(pwd, old)
            }
        }
    }

    private fun changePassword(pwd: String, old: String) {
        // The dialog is shown before the request, and each callback cancels it first, whatever the
        // outcome.
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))
        OkGoRequest.get(this)
                .url(Constants.password)
                .params("password", old)
                .params("newPassword", pwd)
                .params("userId", UserInfoUtils.getUserInfo(mInstance, "userId"))
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(result: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (result != null) {
                            try {
                                // If getCode returns null, the !! throws. That exception, like any
                                // other here, is caught and only printed, so the user stays on
                                // this screen without a message.
                                val code = CommonUtil.getCode(result, mInstance)!!
                                // Codes other than "0" get no further handling in this callback.
                                if (code == "0") {
                                    // Stored user info is reset before LoginActivity opens and the
                                    // activity list is cleared.
                                    UserInfoUtils.resetUserInfo(this@AlterPwdActivity)
                                    jump(LoginActivity::class.java)
                                    ActivityUtils.getInstance().clearActivity()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // errCode and errMsg are not shown; every failure gets the same generic
                        // toast.
                        showToast(this@AlterPwdActivity.getString(R.string.request_server_fail))

                    }

                })
    }
}
