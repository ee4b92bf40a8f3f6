/*
 * Shows the user's stored WeChat portrait, nickname, sex icon and QR code image, and lets the user
 * supply a QR image when none is stored. Data comes from UserInfoUtils.getUserWx into model; when
 * its code is empty, a tap opens a single-image gallery picker. onActivityResult passes the chosen
 * file path to uploadFile, and the URL in the upload response goes to alter, which posts it to
 * Constants.updateWeChat. Only after alter gets code "0" is the image shown, saved under the
 * "wechatCode" key and written back into model, which also stops further picking.
 */
package com.hzy.wif.ui.mine

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.LoginBean
import com.hzy.wif.bean.UploadBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import java.io.File

/**
 * 二维码
 */
class QrCodeActivity : BaseActivity() {

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_qr_code
    }

    /**
     * Expected to be non-null after init; later uses dereference it with !!, and alter writes the
     * new code into it so the click check sees the change.
     */
    private var model: LoginBean.WxModel? = null
    private var imageView: ImageView? = null
    private var headImage: ImageView? = null
    private var nameText: TextView? = null
    private var sexImage: ImageView? = null
    /**
     * True while an upload request is pending; both upload callbacks reset it.
     */
    private var loading: Boolean = false

    override fun init() {
        setTitleText("二维码")
        imageView = findViewById(R.id.iv_qr_code)

        headImage = findViewById(R.id.iv_code_head)
        nameText = findViewById(R.id.tv_code_name)
        sexImage = findViewById(R.id.iv_code_sex)

        model = UserInfoUtils.getUserWx(mInstance)
        // A null or empty wechatCode shows the add_photo placeholder; otherwise Glide loads the
        // stored value as the image source.
        if(TextUtils.isEmpty(model!!.wechatCode)){
            imageView!!.setImageResource(R.mipmap.add_photo)
        } else {
            Glide.with(mInstance!!).load(model!!.wechatCode).apply(OptionsUtils.defaultOptions())
                    .into(imageView!!)
        }

        Glide.with(mInstance!!).load(model!!.wechatPortrait).apply(OptionsUtils.circleHeadCrop()).into(headImage!!)
        nameText!!.text = model!!.wechatNickname
        // Only the exact string "1" selects R.mipmap.nan; any other value, null included, selects
        // R.mipmap.nv.
        if(TextUtils.equals("1", model!!.wechatSex)){
            sexImage!!.setImageResource(R.mipmap.nan)
        } else {
            sexImage!!.setImageResource(R.mipmap.nv)
        }

        imageView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(TextUtils.isEmpty(model!!.wechatCode)){ //二维码为空的时候才能上传
                    // PictureConfig.CHOOSE_REQUEST is the request code that onActivityResult
                    // matches; at most one image can be chosen, with compression turned on.
                    PictureSelector.create(mInstance)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .compress(true)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        })
    }

    override fun refresh() {

    }

    override fun onDestroy() {
        // 清空图片缓存，包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes pass through without any effect.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                PictureConfig.CHOOSE_REQUEST -> {
                    if(data != null){
                        // 图片选择结果回调
                        val selectList = PictureSelector.obtainMultipleResult(data)

                        if (selectList != null) {
                            // Only the first entry is read, matching maxSelectNum(1); a null or
                            // empty compressPath falls back to the original path.
                            var path: String =  if (selectList[0].compressPath != null && selectList[0].compressPath != "") {
                                selectList[0].compressPath //压缩路径
                            } else {
                                selectList[0].path //原路径
                            }

                            uploadFile(path)
                        }
                    }
                }
            }
        }
    }

    private fun uploadFile(path: String){
        // A second call while an upload is pending returns before opening a loading dialog.
        if(loading){
            return
        }
        // Both callbacks reset this flag before their other checks, so a null body or a non-zero
        // code still allows a later upload.
        loading = true
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))

        val file = File(path)
        // The File is sent as the "file" parameter of a POST to Constants.upload.
        OkGoRequest.get(this).url(Constants.upload).params("file", file).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                loading = false
                if (json != null) {
                    try {
                        val code = CommonUtil.getCode(json, mInstance)
                        if (code == "0") {
                            val data = Gson().fromJson(json, UploadBean::class.java)

                            // The uploaded file's URL is the value stored as the QR code; alter is
                            // not covered by the loading flag and opens its own dialog.
                            alter(data.data.url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                loading = false
                showToast(getString(R.string.request_server_fail))
            }
        })
    }

    /**
     * Records image as the user's wechatCode on the server. On code "0" it updates the view, the
     * saved user info and model in that order. A null body, another code or a parse error leaves
     * all local state unchanged.
     */
    private fun alter(image: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(this).url(Constants.updateWeChat).params("wechatCode", image).doPost(object : HttpStringCallBack() {
            override fun onSuccess(json: String?) {
                ViewUtils.cancelLoadingDialog()
                if (json != null) {
                    try {
                        val code = CommonUtil.getCode(json, mInstance)
                        if (code == "0") {
                            Glide.with(mInstance!!).load(image).apply(OptionsUtils.defaultOptions())
                                    .into(imageView!!)

                            UserInfoUtils.saveUserInfo(mInstance, "wechatCode", image)
                            // Once model holds a non-empty code, the click listener's empty check
                            // fails, so the picker no longer opens in this activity.
                            model!!.wechatCode = image
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String) {
                ViewUtils.cancelLoadingDialog()
                showToast(getString(R.string.request_server_fail))
            }
        })
    }
}
