/*
 * Shows one room type's details, fetched by the "id" extra from the intent. init hides the content
 * container, opens a loading dialog, starts the request and sizes the image and banner to the
 * screen width. getData sends a GET, reads the response code through BaseBean and, on "0", parses
 * the full HouseTypeDetailBean and hands it to setData, which fills the banner and text fields.
 * refresh repeats the request behind a new dialog, and onDestroy closes any dialog still open.
 */
package com.hzy.wif.ui.house

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.project.HouseTypeDetailBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.ShowBigImgActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

class DoorDeatilActivity: BaseActivity() {
    /**
     * Empty until init copies the "id" extra; sent as the roomTypeId query parameter on every
     * request.
     */
    private var roomTypeId = ""
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_door_detail
    }

    override fun refresh() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun init() {
        val title = getString(R.string.str_house_detail2)
        setTitleText(title)
        roomTypeId = intent.getStringExtra("id")
        val ll_door_detail:LinearLayout = findViewById(R.id.ll_door_detail)
        // Stays hidden until a response with code "0" reveals it, so the unfilled fields are never
        // shown.
        ll_door_detail.visibility = View.GONE
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
        // image height is 11/25 of the screen width
        val screenWidth = ScreenUtils.getScreenWidth(this)
        // For a 1080 px wide screen this gives 1080 * 11 / 25 = 475 px, since integer division
        // drops the .2; the banner shares this same params object.
        val layoutParams = LinearLayout.LayoutParams(screenWidth, screenWidth * 11 / 25)
        val iv_house_info:ImageView = findViewById(R.id.iv_house_info)
        iv_house_info.layoutParams = layoutParams

        val br_door_detail:Banner = findViewById(R.id.br_door_detail)
        br_door_detail.layoutParams = layoutParams
    }

    private fun getData(){
        OkGoRequest.get(mInstance).url(Constants.HOUSE_INFO)
            .params("roomTypeId",roomTypeId)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        // A null body returns with the dialog already closed, leaving the content
                        // hidden.
                        if (json == null) {
                            return
                        }
                        // This first parse only reads code and msg; the full detail type is parsed
                        // only once the code is "0".
                        val baseBean = Gson().fromJson(json, BaseBean::class.java)
                        if (TextUtils.equals("0", baseBean.code)) {
                            setLoadGone()
                            val ll_door_detail:LinearLayout = findViewById(R.id.ll_door_detail)
                            ll_door_detail.visibility = View.VISIBLE
                            val bean = Gson().fromJson(json, HouseTypeDetailBean::class.java)
                            setData(bean)
                        } else if (TextUtils.equals("401", baseBean.code)) {
                            CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)
                        } else {
                            // Any other code shows the server's msg in the load view in
                            // NO_DATA_REFRESH mode.
                            setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                        }
                    } catch (e: Exception) {
                        // A parse or view error is only printed; the dialog is already closed, so
                        // the screen stays as it was.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    // Transport failures show a fixed server-failure message in NET_ERROR mode
                    // instead of the server's msg.
                    setLoadShow(getString(R.string.request_server_fail), NET_ERROR)
                }

            })
    }

    private fun setData(bean: HouseTypeDetailBean){
        try {
            // The list holds the single imgUrl of bean.map.
            val images: MutableList<String> = mutableListOf(bean.map.imgUrl)

            if (images.size > 0) {
                findViewById<Banner>(R.id.br_door_detail).visibility = View.VISIBLE
                findViewById<Banner>(R.id.br_door_detail).setImages(images).setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        // Glide loads each banner path with bannerOptions; start() then begins
                        // displaying the pages.
                        Glide.with(context)
                            .load(path)
                            .apply(OptionsUtils.bannerOptions(context))
                            .into(imageView)
                        imageView.setOnClickListener {
                        }
                    }
                }).start()
                // A tap on any page opens ShowBigImgActivity with a copy of all images, always
                // starting at index 0 whatever the tapped position.
                findViewById<Banner>(R.id.br_door_detail).setOnBannerListener { position: Int ->
                    val datas = ArrayList<String>()
                    for (i in images.indices) {
                        datas.add(images[i])
                    }
                    ShowBigImgActivity.build(mInstance, datas, 0)
                }
                // Autoplay runs only when there is more than one image to cycle through.
                if (images.size > 1) {
                    findViewById<Banner>(R.id.br_door_detail).startAutoPlay()
                } else {
                    findViewById<Banner>(R.id.br_door_detail).stopAutoPlay()
                }
                // The static image is hidden whenever the banner shows, so only one of the two is
                // visible.
                findViewById<ImageView>(R.id.iv_house_info).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_house_info).setImageResource(R.mipmap.banner)
            }

        }catch (e:Exception){
            // A failure while setting up the images is printed and the text fields below are still
            // filled.
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_door_name).text = bean.map.name
        findViewById<TextView>(R.id.tv_door_type).text = bean.map.structure
        // Reads as the total price, the yuan string, a slash and the tao string; a totalPrice of
        // 1200000 starts with "1200000".
        findViewById<TextView>(R.id.tv_door_money).text = "${bean.map.totalPrice}${getString(R.string.str_yuan)}/${getString(R.string.str_tao)}"
        findViewById<TextView>(R.id.tv_door_area).text = "${bean.map.floorageArea}㎡"
        findViewById<TextView>(R.id.tv_door_face).text = bean.map.towardsName
        findViewById<TextView>(R.id.tv_door_desc).text = bean.map.remark
        findViewById<TextView>(R.id.productTypeName).text = bean.map.productTypeName
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a loading dialog left open when the screen is left before the response arrives.
        ViewUtils.cancelLoadingDialog()
    }
}
