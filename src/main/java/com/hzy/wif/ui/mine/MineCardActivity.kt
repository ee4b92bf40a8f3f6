/*
 * Shows and edits the signed-in user's card: avatar, name, gender, WeChat binding status and
 * service declaration, all seeded from the profile that UserInfoUtils returns. Every tap goes
 * through onClick. The avatar path runs gallery pick, then onActivityResult, then uploadFile, then
 * alter. Saving sends updateDeclaration or updateMyInfo depending on whether a gender was picked.
 * The WeChat label starts a third-party login whose result returns as a type "3" event that calls
 * bindWeChat. The fields model, posi and wxModel carry state between these steps, and each
 * successful request writes the changed values back through UserInfoUtils.
 */
package com.hzy.wif.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.jump
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.LoginBean
import com.hzy.wif.bean.UploadBean
import com.hzy.wif.bean.WeChatUserInfo
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ThirdLogin.LoginType
import com.hzy.wif.utils.ThirdLogin.OtherLoginUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_mine_card.*

import java.io.File

import org.greenrobot.eventbus.EventBus

class MineCardActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled in init; nearly every later method reads it with !!, so they rely on init having
     * stored a non-null profile.
     */
    var model: LoginBean.DataBean? = null
    /**
     * Built once in initTypeOptions and shown on each tap on the gender label.
     */
    var typeOption: OptionsPickerView<String>? = null
    /**
     * Set only in onMessageEvent just before bindWeChat, which reads it with !!.
     */
    private var wxModel: WeChatUserInfo? = null
    /**
     * Empty until the gender picker is confirmed, then the chosen index as a string, "0" for the
     * first entry and "1" for the second. It decides which save request runs.
     */
    private var posi = ""
    private var loginUtils: OtherLoginUtils? = null
    /**
     * Guards only uploadFile; both of its callbacks reset it.
     */
    private var loading = false
    override fun init() {
        val title = getString(R.string.str_my_card)
        setTitleText(title)
        model = UserInfoUtils.getUserInfo(this)
        Glide.with(this).load(model?.headPortrait).apply(OptionsUtils.circleHeadCrop()).into(iv_mine_card_head)
        tv_card_name.text = model?.realName
        // Stored gender "0" maps to the first label and "1" to the second, the same codes the
        // picker writes into posi; any other value leaves the label blank.
        tv_card_sex.text = when (model!!.sex) { "0" -> getString(R.string.str_man); "1" -> getString(R.string.str_wuman); else -> "" }
        // Only the exact string "1" counts as bound; null or any other value shows the unbound
        // label.
        if (TextUtils.equals("1", model!!.bindWeChat))
            tv_card_wechat.text = "已绑定"
        else
            tv_card_wechat.text = "未绑定"
        et_card_declaration.setText(model!!.serviceDeclaration)

        iv_mine_card_head.setOnClickListener(this)
        tv_mine_card_save.setOnClickListener(this)
        tv_mine_card_wechat.setOnClickListener(this)
        tv_card_wechat.setOnClickListener(this)
        tv_card_sex.setOnClickListener(this)
        // The picker must exist before a tap on the gender label can show it.
        initTypeOptions()
        loginUtils = OtherLoginUtils.getInstence()
        // The login helper is tied to this activity here and released in onDestroy.
        loginUtils!!.init(this)
    }

    override fun onDestroy() {
        // Clears the picture selector's cache files, which include compressed copies made for the
        // upload.
        PictureFileUtils.deleteCacheDirFile(this)
        super.onDestroy()
        if (loginUtils != null)
            loginUtils!!.onDestory()
    }

    /**
     * WheelView的基础类型选择
     */
    private fun initTypeOptions() {
        val sexList = ArrayList<String>()
        sexList.add(getString(R.string.str_man))
        sexList.add(getString(R.string.str_wuman))

        // options1 indexes sexList, so picking the second entry sets the woman label and posi "1",
        // matching the code init decodes.
        typeOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            //返回的分别是三个级别的选中位置
            tv_card_sex.text = sexList[options1]
            posi = options1.toString()
        })
                .setSubmitText(getString(R.string.str_sure))//确定按钮文字
                .setCancelText(getString(R.string.str_cancel))//取消按钮文字
                .setSubmitColor(ContextCompat.getColor(this, R.color.black333))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.black333))//取消按钮文字颜色
                .setTitleColor(ContextCompat.getColor(this, R.color.black333))//标题文字颜色
                .setTitleText(getString(R.string.str_toast_check_sex))
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build<String>()

        // The picker shows the same list the callback indexes, so positions line up.
        typeOption!!.setPicker(sexList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_mine_card_head -> {
                // One image only, with compression skipped for files under 100 KB; the result
                // returns to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            R.id.tv_card_wechat -> {
                // Login starts only while unbound; the loading dialog opened here is closed by
                // bindWeChat's callbacks.
                if (!TextUtils.equals("1", model!!.bindWeChat)) {
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
                    loginUtils!!.thirdLogin(LoginType.Wechat)
                }
            }
            R.id.tv_card_sex -> {
                typeOption?.show()
            }
            R.id.tv_mine_card_wechat -> {
                // The QR code page opens only once bound; otherwise the tap does nothing.
                if (TextUtils.equals("1", model!!.bindWeChat)) {
                    jump(this, QrCodeActivity::class.java)
                }
            }
            R.id.tv_mine_card_save -> {
                // Trimmed, so a declaration of only spaces is sent as an empty string.
                val declaration = et_card_declaration.text.toString().trim()
                // No gender picked means only the declaration is sent; a pick sends gender as
                // well.
                if (TextUtils.isEmpty(posi))
                    updateDeclaration(declaration)
                else
                    updateMyInfo(declaration)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // This must match the request code passed to forResult in onClick, or the picked
                // image is ignored.
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 图片选择结果回调
                    if (selectList != null) {
                        // When compressPath is empty the original file path is uploaded instead.
                        val compressPath = if (TextUtils.isEmpty(selectList[0].compressPath))
                            selectList[0].path else selectList[0].compressPath
                        uploadFile(compressPath)
                    }
                }
            }
        }
    }

    private fun uploadFile(path: String) {
        // A second pick while an upload is in flight is dropped rather than queued.
        if (loading)
            return
        loading = true
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val file = File(path)
        val req = OkGoRequest.get(this)
        // The upload alone does not change the profile; on success the returned URL goes to alter
        // as a second request.
        req.url(Constants.upload)
                .params("file", file)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        loading = false
                        if (json != null) {
                            try {
                                // Only code "0" proceeds. Any other code, or a parse exception,
                                // which is printed and swallowed, just closes the dialog with
                                // nothing changed.
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    val res = Gson().fromJson(json, UploadBean::class.java)
                                    alter(res.data.url)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        loading = false
                        showToast(this@MineCardActivity, getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * 修改服务宣言
     */
    private fun updateDeclaration(declaration: String) {
        // Sends the declaration only; gender is left out of the request.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val req = OkGoRequest.get(this)
        req.url(Constants.updateMyInfo)
                .params("serviceDeclaration", declaration)
                .params("userId", model!!.userId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    // Local storage is updated only after the server reports
                                    // success, keeping it in step with the server copy.
                                    UserInfoUtils.saveUserInfo(mInstance, "serviceDeclaration", declaration)
                                    // posi is still empty on this path, and saveUserInfo skips an
                                    // empty value, so the stored gender stays.
                                    UserInfoUtils.saveUserInfo(mInstance, "sex", posi)
                                    // The screen closes only on success; on other codes it stays
                                    // open for another attempt.
                                    finish()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(this@MineCardActivity, getString(R.string.request_server_fail))
                    }
                })

    }

    /**
     * 修改个人信息
     */
    private fun updateMyInfo(declaration: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val req = OkGoRequest.get(this)
        // Same endpoint as updateDeclaration, plus the picked gender index as sex.
        req.url(Constants.updateMyInfo)
                .params("serviceDeclaration", declaration)
                .params("sex", posi)
                .params("userId", model!!.userId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    UserInfoUtils.saveUserInfo(mInstance, "serviceDeclaration", declaration)
                                    // Stores the same "0"/"1" string that init maps back to a
                                    // label.
                                    UserInfoUtils.saveUserInfo(mInstance, "sex", posi)
                                    finish()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(this@MineCardActivity, getString(R.string.request_server_fail))
                    }
                })

    }

    /**
     * 修改头像
     */
    private fun alter(headPortrait: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val req = OkGoRequest.get(this)
        req.url(Constants.updateMyInfo)
                .params("headPortrait", headPortrait)
                .params("userId", model!!.userId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    // The avatar is redrawn from the server URL only after the
                                    // profile update succeeds.
                                    Glide.with(mInstance!!).load(headPortrait).apply(OptionsUtils.circleHeadCrop())
                                            .into(iv_mine_card_head)
                                    // Saved locally so the next UserInfoUtils.getUserInfo,
                                    // including this screen's init, returns the new URL.
                                    UserInfoUtils.saveUserInfo(mInstance, "headPortrait", headPortrait)
                                    // Posts a MessageWrap of type "7" on the default EventBus for
                                    // subscribers elsewhere.
                                    EventBus.getDefault().post(MessageWrap.getInstance("7", "", "", ""))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(this@MineCardActivity, getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * 绑定微信
     */
    private fun bindWeChat() {
        // Sends the WeChat identity fields from wxModel; the loading dialog opened in onClick is
        // closed in both callbacks.
        val req = OkGoRequest.get(this)
        req.url(Constants.bindWeChat)
                .params("wechatId", wxModel!!.openid)
                .params("wechatNickname", wxModel!!.nickname)
                .params("wechatPortrait", wxModel!!.headimgurl)
                .params("wechatSex", wxModel!!.sex)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)
                                if (code.equals("0")) {
                                    // Copies the bound flag and WeChat profile into local storage,
                                    // so a later init also shows the bound state.
                                    UserInfoUtils.saveUserInfo(mInstance, "1", wxModel!!.sex,
                                            wxModel!!.nickname, wxModel!!.headimgurl)
                                    tv_card_wechat.text = "已绑定"
                                    // Updating model makes later taps behave as bound:
                                    // tv_card_wechat no longer starts a login and
                                    // tv_mine_card_wechat opens the QR page.
                                    model!!.bindWeChat = "1"
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(this@MineCardActivity, getString(R.string.request_server_fail))
                    }
                })
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        // Only type "3" events carrying a WeChatUserInfo act here; all other events pass through
        // after the base handler.
        if (event is MessageWrap) {
            when (event.type) {
                "3" -> {
                    if (event.obj is WeChatUserInfo) {
                        wxModel = event.obj as WeChatUserInfo
                        bindWeChat()
                    }
                }
            }
        }
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_mine_card
    }

    /**
     * Nothing on this screen is reloaded on refresh.
     */
    override fun refresh() {
    }

}
