/*
 * Shows the detail screen for one property project. init hides the content, reads the id and title
 * from the intent and starts getData. getData sends the id and the stored mobile number to the
 * detail endpoint, and the reply is parsed twice: first as BaseBean to read its code, then as
 * ProjectDetailBean, which is kept in bean. Code "0" fills the header texts and then calls
 * setBanner and setData, both of which read bean; "401" or a network failure takes a different
 * path.
 */
package com.hzy.wif.ui.house

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.ViewPageAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.fragment.house.ProjectDetailFragment
import com.hzy.wif.fragment.house.ProjectHouseFragment
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CMTextVUtil
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.hzy.wif.viewmodel.ProjectDataModel
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.fragment_project.*

/**
 * @description 楼盘详情界面
 */
class ProjectDetailActivity : BaseActivity() {

    // Project id from the intent; it is sent as the "id" request parameter. It stays empty until
    // init runs.
    private var id: String = ""
    // Stays null until a reply with code "0" arrives, and setBanner and setData are only called
    // after it is assigned.
    private var bean: ProjectDetailBean? = null

    // Each refresh calls getData() again, and on success setData() refills list with the two
    // fragments.
    override fun refresh() {
        // Shown before the request starts; both onSuccess and onFailure dismiss it.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.fragment_project
    }

    override fun init() {
        // The top bar and the main content stay hidden until a successful reply makes cl_project
        // visible.
        rl_project_top.visibility = View.GONE
        id = intent.getStringExtra("id")
        titleText = intent.getStringExtra("title")
        cl_project.visibility = View.GONE
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    private fun getData() {
        OkGoRequest.get(mInstance)
            .url(Constants.PROJECT_DETAIL)
            .params("id", id)
            .params("phone",UserInfoUtils.getUserInfo(mInstance,"mobile"))
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    // The dialog is cancelled first, so it also closes when json is null or
                    // parsing throws; in those cases the views are left unchanged.
                    ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        try {
                            // This local bean shadows the field, which is why the lines below
                            // write through this@ProjectDetailActivity.
                            val bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                cl_project.visibility = View.VISIBLE
                                ll_project_detail.visibility = View.GONE
                                this@ProjectDetailActivity.bean=Gson().fromJson(json, ProjectDetailBean::class.java)
                                tv_project_top_title.text=this@ProjectDetailActivity.bean!!.map.projectName
                                tv_project_name.text=this@ProjectDetailActivity.bean!!.map.projectName
                                // For example, minArea 80 and maxArea 120 give "  |  80m²~120m²".
                                tv_project_detail_area.text="  |  "+this@ProjectDetailActivity.bean!!.map.minArea+"m²~"+this@ProjectDetailActivity.bean!!.map.maxArea+"m²"
                                tv_project_detail_price.text=this@ProjectDetailActivity.bean!!.map.averagePrice+getString(R.string.str_yuan)+"/m²"
                                tv_project_detail_address.text=this@ProjectDetailActivity.bean!!.map.projectAddress
                                tv_project_detail_open.text=this@ProjectDetailActivity.bean!!.map.openingQuotationDate
                                setBanner()
                                setData()
                            }else if(TextUtils.equals("401", bean.code)){
                                // A "401" code shows the login-timeout dialog and clears the
                                // stored user info.
                                CommonUtil.showDialog(
                                    mInstance,
                                    getString(R.string.str_login_overtime)
                                )
                                UserInfoUtils.resetUserInfo(mInstance)
                            }else {
                                // Any other code shows the empty panel with the no-data image and
                                // the server's msg.
                                ll_project_detail.visibility = View.VISIBLE
                                iv_project_empty_load.setImageResource(R.mipmap.no_data)
                                tv_project_empty_hint.text = bean.msg
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    // A network or server failure reuses the same empty panel but shows the
                    // net_error image and a fixed message.
                    ll_project_detail.visibility = View.VISIBLE
                    iv_project_empty_load.setImageResource(R.mipmap.net_error)
                    tv_project_empty_hint.text = getString(R.string.request_server_fail)
                }
            })
    }
    private fun setBanner() {
        val imgWidth=ScreenUtils.getScreenWidth(mInstance)
        // The height is 11/25 of the screen width, using integer division. For example, 1080 px
        // wide gives 1080*11/25 = 475 px. The banner and the fallback image share the same params.
        val params = LinearLayout.LayoutParams(imgWidth, (imgWidth * 11 / 25))
        iv_project_detail.layoutParams=params
        br_project_detail.layoutParams=params
        br_project_detail.setIndicatorGravity(BannerConfig.RIGHT)
        // The delay is in milliseconds, so the banner advances every 3 seconds while autoplay is
        // on.
        br_project_detail.setDelayTime(3000)
        var bannerList = bean!!.map.bannerList
        // With no banner images, the banner's visibility is left as it is, and iv_project_detail
        // shows the bundled default image.
        if (bannerList.size > 0) {
            br_project_detail.visibility = View.VISIBLE
            br_project_detail.setImages(bannerList).setImageLoader(object : ImageLoader() {
                override fun displayImage(
                    context: Context,
                    path: Any,
                    imageView: ImageView
                ) {
                    // Each path from bannerList is loaded with Glide using the shared banner
                    // options.
                    Glide.with(context)
                        .load(path)
                        .apply(OptionsUtils.bannerOptions(context))
                        .into(imageView)
                    //点击事件
                    imageView.setOnClickListener {


                    }
                }
            }).start()
            // Autoplay only runs when there are at least two images; a single image stays still.
            if (bannerList.size > 1) {
                br_project_detail.startAutoPlay()
            } else {
                br_project_detail.stopAutoPlay()
            }
            iv_project_detail.visibility =View.GONE
        } else {
            iv_project_detail.setImageResource(R.mipmap.banner)
        }

    }

    // setData clears this list before refilling it, so repeated refreshes do not add extra pages.
    val list = java.util.ArrayList<Fragment>()

    private fun setData() {
        // getPageTitle indexes this list by position, so page 0 is titled "楼盘" and page 1 is
        // titled "户型".
        val tabs = arrayListOf<String>("楼盘","户型")
        // Both pages read the detail from the activity's ProjectDataModel.
        ViewModelProviders.of(this).get(ProjectDataModel::class.java).setData(bean!!.map)
        val frist = ProjectDetailFragment()
        val bundle=Bundle()
        // The first page also receives the map under the "data" key as a Serializable argument.
        bundle.putSerializable("data",bean!!.map)
        frist.arguments=bundle
        list.clear()
        list.add(frist)
        list.add(ProjectHouseFragment())
        val adapter = object : ViewPageAdapter(supportFragmentManager, list) {
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }
        }
        vp_project_detail.adapter=adapter
        // This links the pager to the cmTV_lp and cmTV_hx text views after the adapter has been
        // set.
        CMTextVUtil().with(vp_project_detail, cmTV_lp, cmTV_hx)
    }
}
