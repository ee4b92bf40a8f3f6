/*
 * Lets a user set a new password for the phone number passed in the launching intent. init routes
 * the two eye icons and the submit text to onClick. The eye branches flip a per-field flag and
 * swap that field's text transformation. The submit branch validates both fields before
 * forgetPassword posts the new password and telephone. On a server code of "0" it resets stored
 * user info, opens login and calls clearActivity; otherwise it only dismisses the loading dialog,
 * with a toast when the request itself fails.
 */
package com.hzy.wif.ui.mine

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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

class ForgetPwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * Flags for whether each password field shows plain text; both start false, so the first tap
     * on an eye shows the text.
     */
    private var pwdVisible=false
    private var againVisible=false
    /**
     * Phone number from the "telephone" extra, set in init and sent with the reset request; it
     * stays empty until init runs.
     */
    private var telephone=""

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun init() {
        setTitleText(getString(R.string.str_forget_pwd))
        // All three views share this activity as listener, and onClick tells them apart by view
        // id.
        findViewById<ImageView>(R.id.iv_forget_pwd_eye).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_forget_again_eye).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener(this)

        telephone=intent.getStringExtra("telephone")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each tap flips the flag, the icon and the transformation method together so they
            // stay in step. setSelection then puts the cursor after the last character, so typing
            // continues at the end.
            R.id.iv_forget_pwd_eye -> {
                if (pwdVisible) {
                    pwdVisible = false
                    findViewById<ImageView>(R.id.iv_forget_pwd_eye).setImageResource(R.mipmap.eye_close)
                    findViewById<EditText>(R.id.et_forget_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_forget_pwd).setSelection(findViewById<EditText>(R.id.et_forget_pwd).text.toString().length)
                } else {
                    pwdVisible = true
                    findViewById<ImageView>(R.id.iv_forget_pwd_eye).setImageResource(R.mipmap.eye_open)
                    findViewById<EditText>(R.id.et_forget_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_forget_pwd).setSelection(findViewById<EditText>(R.id.et_forget_pwd).text.toString().length)
                }
            }
            // Same toggle for the confirmation field, with its own flag, so each field can be
            // shown or hidden on its own.
            R.id.iv_forget_again_eye -> {
                if (againVisible) {
                    againVisible = false
                    findViewById<ImageView>(R.id.iv_forget_again_eye).setImageResource(R.mipmap.eye_close)
                    findViewById<EditText>(R.id.et_forget_pwd_again).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_forget_pwd_again).setSelection(findViewById<EditText>(R.id.et_forget_pwd_again).text.toString().length)
                } else {
                    againVisible = true
                    findViewById<ImageView>(R.id.iv_forget_again_eye).setImageResource(R.mipmap.eye_open)
                    findViewById<EditText>(R.id.et_forget_pwd_again).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_forget_pwd_again).setSelection(findViewById<EditText>(R.id.et_forget_pwd_again).text.toString().length)
                }
            }
            // Checks run in order and stop at the first failure with its toast: empty new
            // password, under 6 characters, empty confirmation, mismatch. Example: "  abc12  "
            // trims to "abc12", length 5, so the length toast shows and nothing is sent.
            R.id.tv_forget_pwd -> {
                val mNewPwd = findViewById<EditText>(R.id.et_forget_pwd).text.toString().trim()
                if (TextUtils.isEmpty(mNewPwd)) {
                    showToast(getString(R.string.str_input_password))
                    return

                }
                if (mNewPwd.length < 6) {
                    showToast(getString(R.string.the_password_cannot_be_less_than_6_digits))
                    return
                }
                val mSurePwd = findViewById<EditText>(R.id.et_forget_pwd_again).text.toString().trim()
                if (TextUtils.isEmpty(mSurePwd)) {
                    showToast(getString(R.string.str_toast_reinput_pwd))
                    return

                }
                // Both values are trimmed before comparing, so "abcdef " and "abcdef" match and
                // "abcdef" is sent.
                if (mSurePwd != mNewPwd) {
                    showToast(getString(R.string.the_two_passwords_do_not_match))
                    return
                }
                forgetPassword(mNewPwd)

            }
        }
    }

    private fun forgetPassword(pwd: String) {
        // The dialog opens before the request, and both callbacks cancel it first, so it closes
        // however the request ends.
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))
        OkGoRequest.get(this)
                .url(Constants.forgetPassword)
                .params("newPassword", pwd)
                .params("telephone", telephone)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            json?.let {
                                // Only a code equal to "0" counts as success; any other code
                                // leaves the user on this screen with both fields as typed.
                                if (CommonUtil.getCode(it, mInstance).equals("0")) {
                                    // Stored user info is reset before login opens, and
                                    // clearActivity runs last.
                                    UserInfoUtils.resetUserInfo(this@ForgetPwdActivity)
                                    jump(this@ForgetPwdActivity, LoginActivity::class.java)
                                    ActivityUtils.getInstance().clearActivity()
                                }
                            }
                        } catch (e: Exception) {
                            // Exceptions from parsing or navigation are printed and dropped; the
                            // dialog is already cancelled, so the screen stays usable.
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // Request failures show one generic message; errCode and errMsg are not
                        // shown.
                        showToast(getString(R.string.request_server_fail))
                    }
                })

    }

    /**
     * Nothing on this screen needs reloading.
     */
    override fun refresh() {
    }

}
