/*
 * Settings screen with entries for binding a bank card, changing the password and logging out.
 * Every click goes through one onClick, which picks by view id. Logout first asks for
 * confirmation, then calls the logout endpoint behind a loading dialog. logoutV clears the local
 * state and returns to the login screen.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.jump
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.chat.util.NotificationUtils
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class SetActivity : BaseActivity(), View.OnClickListener {
  override fun setLayoutResourceID(): Int = R.layout.activity_set

  override fun refresh() {
  }

  override fun init() {
    val title = getString(R.string.str_set)
    setTitleText(title)
    findViewById<TextView>(R.id.tv_set_card).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_set_alter).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_set_logout).setOnClickListener(this)
  }

  override fun onClick(p0: View?) {
    when (p0?.id) {
      //绑定银行卡
      R.id.tv_set_card -> jump(this, MineCardActivity::class.java)
      //修改密码
      R.id.tv_set_alter -> jump(this, AlterPwdActivity::class.java)
      //退出
      R.id.tv_set_logout -> {
        DialogUtils.createDialog(mInstance, "", "确定要退出?", "", "", object : DialogClickListener {
          override fun click(dialog: String?, result: Int) {
            when (result) {
              // Only result 1 from the dialog starts logout. Any other result leaves the user
              // signed in.
              1 -> logout()
            }
          }
        }, 5)
      }
    }
  }

  fun logout() {
    ViewUtils.createLoadingDialog(this, getString(R.string.loading))
    OkGoRequest.get(this)
        .url(Constants.logout)
        .doPost(object : HttpStringCallBack() {
          override fun onSuccess(result: String?) {
            ViewUtils.cancelLoadingDialog()
            logoutV()
          }

          // Failure is handled the same as success: the loading dialog is closed and the user is
          // signed out locally even if the server call fails.
          override fun onFailure(errorCode: Int, errorMsg: String) {
            ViewUtils.cancelLoadingDialog()
            logoutV()
          }
        })
  }

  /**
   * The stored user info is reset and notification 1 is removed before the login screen starts.
   * clearActivity runs last, after startActivity.
   */
  fun logoutV() {
    val intent = Intent(mInstance, LoginActivity::class.java)
    UserInfoUtils.resetUserInfo(mInstance)
    NotificationUtils.removeNotification(mInstance, 1)
    startActivity(intent)
    ActivityUtils.getInstance().clearActivity()
  }
}
