/*
 * Lets the user complete a customer's note and attach pictures, then saves them and moves on to
 * the next step. init reads the customer id and record from the intent and requests the dictionary
 * data. A successful response reveals the form and fills it from the record, turning each
 * comma-separated noteUrl entry into a LocalMedia. One shared list backs the grid adapter, the
 * gallery picker and the save path. On the next button, any entry whose path does not start with
 * "http" routes through uploadFile, which merges the returned URLs with the remote ones before
 * calling saveOrUpdate; otherwise saveOrUpdate runs directly.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.ImageDeleteAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.UploadFileBean
import com.hzy.wif.bean.customer.CustomerDictionBean
import com.hzy.wif.bean.customer.CustomerInfoBean
import com.hzy.wif.callBack.AdapterClickListener
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.lzy.okgo.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_perfect_customer.*
import org.greenrobot.eventbus.EventBus

class PerfectCustomerActivity : BaseActivity(), AdapterClickListener, View.OnClickListener {
    /**
     * Customer id from the "id" extra, sent as "clientId" with both the dictionary request and the
     * save request.
     */
    private var clientId = ""

    /**
     * Customer record from the "model" extra; setData and saveOrUpdate dereference it with !!, so
     * the screen relies on the extra being present.
     */
    private var model: CustomerInfoBean.DataBean? = null

    /**
     * Dictionary response, set only when getData gets code "0"; it is forwarded unchanged to
     * PerfectOneActivity after a successful save.
     */
    private var bean: CustomerDictionBean? = null

    /**
     * Set while a batch upload is pending so a second press does not start another; both upload
     * callbacks clear it.
     */
    private var loading = false

    override fun setLayoutResourceID(): Int = R.layout.activity_perfect_customer

    override fun refresh() {
        getData()
    }

    override fun init() {
        setTitleText(getString(R.string.str_add_full_msg))
        clientId = intent.getStringExtra("id")
        model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        ll_cus_per.visibility = View.GONE
        // setData dereferences adapter, which is assigned on the next line, so the response is
        // expected to arrive after init returns.
        getData()
        adapter = ImageDeleteAdapter(this, list, maxImgCount)
        // Four-column grid with vertical scrolling turned off, so the images lay out as a fixed
        // block inside the page.
        rv_perfect_photo.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_perfect_photo.setHasFixedSize(true)
        rv_perfect_photo.adapter = adapter
        adapter!!.setOnItemClickListener(this)
        bn_perfect_next.setOnClickListener(this)
    }
    override fun onDestroy() {
        // 清空图片缓存，包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this)
        super.onDestroy()
    }
    /**
     * Type 2 with position -1 is the add tile and opens the gallery; every other type deletes the
     * image at position. The picker only allows the remaining slots, e.g. with 3 images already
     * listed it permits 6 more.
     */
    override fun onAdapterClick(position: Int, view: View?, type: Int) {
        when (type) {
            2 -> {
                if (position == -1) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(maxImgCount - list.size)
                            .compress(true)
                            .minimumCompressSize(100)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
            else -> {
                list.removeAt(position)
                // The adapter is handed the same list again and fully redrawn, since it does not
                // track the removal itself.
                adapter!!.setImages(list)
                adapter!!.notifyDataSetChanged()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and request codes other than CHOOSE_REQUEST are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val pics = PictureSelector.obtainMultipleResult(data)
                    if (pics != null) {
                        // Picked images have local paths, so the next button press will go through
                        // uploadFile.
                        list.addAll(pics)
                        adapter!!.setImages(list)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bn_perfect_next -> {
                val content = et_perfect_content.text.toString().trim()
                val hasLocal: Boolean
                var net = ""
                // Each entry's path is its compressPath, or path when that is empty. The loop
                // stops at the first path not starting with "http", because uploadFile rebuilds
                // the URL string itself; only when every path is remote is net kept, e.g. two
                // remote paths a and b give "a,b,".
                if (list.size > 0) {
                    var flag = false
                    for (i in 0 until list.size) {
                        var path = list[i].compressPath
                        if (TextUtils.isEmpty(path)) {
                            path = list[i].path
                        }
                        if (!path.startsWith("http")) {
                            flag = true
                            break
                        }
                        net +=  path+ ","
                    }
                    hasLocal = flag
                } else {
                    hasLocal = false
                }
                if (hasLocal) {
                    uploadFile(content)
                } else {
                    net = net.substring(0, net.length)
                    saveOrUpdate(content, net)
                }
            }
        }
    }

    /**
     * Shows the loading dialog and fetches the dictionary for clientId. Code "0" reveals and fills
     * the form, "401" shows the expiry dialog and resets the stored user info, and any other code
     * shows the server message with NO_DATA_REFRESH. A parse exception is only printed, leaving
     * the form hidden.
     */
    private fun getData() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.customerDiction).params("clientId",clientId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // The JSON is parsed twice: first as BaseBean to read the code, then
                            // as the full CustomerDictionBean.
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                ll_cus_per.visibility = View.VISIBLE
                                bean = Gson().fromJson(json, CustomerDictionBean::class.java)
                                setData()
                            } else if (TextUtils.equals("401", baseBean.code)) { // token过期
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        setLoadShow(getString(R.string.request_server_fail))
                    }
                })
    }

    /**
     * Fills the form from model rather than from the dictionary response. Empty pieces from the
     * split are skipped, so a trailing comma adds no blank image. Saved URLs go into compressPath,
     * so onClick and uploadFile treat them as remote.
     */
    private fun setData() {
        tv_perfect_name.text = model!!.name
        tv_perfect_phone.text = model!!.mobile
        et_perfect_content.setText(model!!.note)
        if (!TextUtils.isEmpty(model!!.noteUrl)){
            val split = model!!.noteUrl.split(",")
            for (s in split) {
                if (!TextUtils.isEmpty(s)) {
                    val localMedia = LocalMedia()
                    localMedia.compressPath = s
                    list.add(localMedia)
                }
            }
            adapter!!.setImages(list)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Posts clientId, the record id, the note and the comma-joined image URLs. On code "0" the
     * note and URLs are written back into model before it is broadcast and passed on, so listeners
     * and the next screen see the saved values.
     */
    private fun saveOrUpdate(note: String,img: String){
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.saveOrUpdate).params("clientId",clientId)
                .params("id",model!!.id)
                .params("note",note)
                .params("noteUrl",img)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                model!!.noteUrl = img
                                model!!.note = note
                                // Broadcasts the updated record on EventBus tagged "1" before
                                // opening PerfectOneActivity and closing this screen.
                                EventBus.getDefault().post(MessageWrap.getInstance("1","","",model))
                                val intent = Intent(mInstance, PerfectOneActivity::class.java)
                                intent.putExtra("model",model)
                                intent.putExtra("data",bean)
                                startActivity(intent)
                                finish()
                            } else if (TextUtils.equals("401", baseBean.code)) { // token过期
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                showToast(baseBean.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast(getString(R.string.request_server_fail))
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
    /**
     * Created in init and read with !! everywhere, so it must be set before any list change is
     * shown.
     */
    private var adapter: ImageDeleteAdapter? = null
    /**
     * 上传文件
     */
    private fun uploadFile(note: String){
        // Sends every local path as a "files" part of one batch request and keeps remote paths in
        // urls. On code "0" the returned URLs are appended after the remote ones, e.g. remote a
        // plus local b uploaded as c gives "a,c,", and the result is saved; any other code saves
        // nothing.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        if (loading) return
        loading = true
        var urls = ""
        val param = HttpParams()
        for (i in 0 until list.size) {
            var path = list[i].compressPath
            if (TextUtils.isEmpty(path)) {
                path = list[i].path
            }
            if (!path.startsWith("http")) {
                param.put("files", File(path))
            } else {
                urls += path+ ","
            }
        }
        OkGoRequest.get(this)
                .url(Constants.uploadBatch)
                .params(param)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        loading = false
                        try {
                            if (json != null) {
                                if (CommonUtil.getCode(json, mInstance) == "0") {
                                    val data = Gson().fromJson(json, UploadFileBean::class.java)
                                    for (i in 0 until data.data.size) {
                                        urls += data.data[i].url + ","
                                    }
                                    urls = urls.substring(0, urls.length)
                                    saveOrUpdate(note, urls)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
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
     * Shared by the adapter, the picker result, setData and both save paths; its order sets the
     * order of the saved URLs.
     */
    private val list = ArrayList<LocalMedia>()
    private val maxImgCount = 9// 允许选择图片最大数
}
