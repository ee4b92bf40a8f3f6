/*
 * Shows the detail of the user's current sales project and lets the user switch to another
 * project. initData reads the stored project id and name, then loads the detail through getData
 * and the project list through getList. A successful detail fills the header, price, area, address
 * and banner. The first success also builds a two-page ViewPager; later ones hand the new data to
 * the activity-scoped ProjectDataModel. Picking another project in the lazily built popup calls
 * changePost, which saves the role flags and then either reloads in place through a MessageWrap of
 * type "2" or restarts MainActivity.
 */
package com.hzy.wif.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hzy.wif.R
import com.hzy.wif.adapter.ViewPageAdapter
import com.hzy.wif.adapter.house.ProjectChooseAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.project.ChangeProjectBean
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.bean.project.ProjectListBean
import com.hzy.wif.chat.db.DemoDBManager
import com.hzy.wif.chat.util.NotificationUtils
import com.hzy.wif.fragment.house.ProjectDetailFragment
import com.hzy.wif.fragment.house.ProjectHouseFragment
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.house.HousingActivity
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.ChoicePopwindow
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.hzy.wif.viewmodel.ProjectDataModel
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.fragment_project.*
import kotlinx.android.synthetic.main.pop_project_list.view.*

import org.greenrobot.eventbus.EventBus

/**
 * Holds the current id in pid and the last parsed detail in bean. Both are read by click handlers,
 * the popup and the change flow, so each request callback updates them before the UI uses them.
 */
class ProjectFragment : BaseFragment(), View.OnClickListener {
    /**
     * Stays null until the first successful detail. getData uses it to choose between building the
     * pages with setData and only pushing the new map to the existing model.
     */
    private var model: ProjectDataModel? = null
    /**
     * Empty when no project is stored. It is sent with the detail request and marks the selected
     * row in the popup. changePost replaces it only after the server accepts the switch.
     */
    private var pid: String = ""
    private var bean: ProjectDetailBean? = null
    /**
     * Built once in showPop and reused on every later opening.
     */
    var popwindow: ChoicePopwindow? = null
    private lateinit var recycle: RecyclerView
    private var adapter: ProjectChooseAdapter? = null
    /**
     * Filled by getList and passed to the popup adapter. It is cleared and refilled only when the
     * server returns at least one project.
     */
    private var project = ArrayList<StringSelectModel>()
    /**
     * Pages for vp_project_detail, cleared and rebuilt by setData.
     */
    val list = ArrayList<Fragment>()

    var viewAdapter: ViewPageAdapter? = null

    override fun attachLayoutRes(): Int = R.layout.fragment_project

    /**
     * Opens the loading dialog before reloading; getData closes it in both its success and failure
     * callbacks.
     */
    override fun refresh() {
        Log.i("zhang", "refresh")
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun initView(view: View) {
        tv_project_top_switch.setOnClickListener(this)
        tv_project_top_housing.setOnClickListener(this)
        cmTV_lp.setOnClickListener(this)
        cmTV_hx.setOnClickListener(this)
    }

    /**
     * The stored name is shown at once, so the title is not blank while the request runs. The
     * content area stays hidden until a detail request succeeds.
     */
    override fun initData() {
        tv_project_top_title.text = UserInfoUtils.getUserInfo(mInstance, "projectName")
        pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
        cl_project.visibility = View.GONE
        // With no stored project, the detail request and its dialog are skipped. getList then
        // selects the first project, and the detail is loaded through the change flow.
        if (pid.isNotBlank()) {
            ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
            getData()
        }
        // Loads the list silently (show = false): no dialog and no popup. With a blank pid it also
        // auto-selects the first project.
        getList(false)
    }

    //点击事件
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_project_top_switch -> {
                // If the list is not loaded yet, getList(true) fetches it and opens the popup
                // itself on success. The popup therefore opens after a single tap either way.
                if (project.size == 0) getList(true)
                else showPop(tv_project_top_switch)
            }
            R.id.tv_project_top_housing -> //查看楼盘详情
            {
                val intent = Intent(mInstance, HousingActivity::class.java)
                intent.putExtra("id", pid)
                try {
                    // If the detail has not loaded, bean is null and the exception is swallowed.
                    // HousingActivity then starts with only the id.
                    intent.putExtra("projectName", bean!!.map.projectName)
                } catch (e: Exception) {
                }
                startActivity(intent)
            }
            // These ids belong to views in the popup layout that use this fragment as their click
            // listener, so taps on the empty area or the top bar close the popup here.
            R.id.view_project_pop_empty -> popwindow!!.dismiss()
            R.id.ll_project_pop_top->popwindow!!.dismiss()
            // Tapping a tab updates its checked state and also moves the pager. Swiping reaches
            // pageChange through the listener added in setData.
            R.id.cmTV_lp -> {
                pageChange(0)
                vp_project_detail.currentItem = 0
            }
            R.id.cmTV_hx -> {
                pageChange(1)
                vp_project_detail.currentItem = 1
            }
        }
    }

    /**
     * Clears both tabs and then checks one. A page other than 0 or 1 leaves both unchecked.
     */
    private fun pageChange(page: Int) {

        cmTV_lp.isChecked = false
        cmTV_hx.isChecked = false

        when (page) {
            0 ->
                cmTV_lp.isChecked = true
            1 ->
                cmTV_hx.isChecked = true
        }
    }

    /**
     * Requests the detail for pid. The caller opens the loading dialog and both callbacks close
     * it. Code "0" shows the content, "401" shows the login-expired dialog, and any other code
     * shows the empty state with the server's msg. A network failure shows the net_error image.
     */
    private fun getData() {
        OkGoRequest.get(mInstance)
            .url(Constants.PROJECT_DETAIL)
            .params("projectId", pid)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        try {
                            // Parses the envelope as BaseBean first, so code and msg can be
                            // checked before mapping the full ProjectDetailBean.
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                cl_project.visibility = View.VISIBLE
                                ll_project_detail.visibility = View.GONE
                                try {
                                    // Detaches the previous map before bean is replaced. On the
                                    // first load bean is null, and the exception is ignored.
                                    bean!!.map = null
                                } catch (e: Exception) {
                                }

                                bean = Gson().fromJson(json, ProjectDetailBean::class.java)
                                tv_project_top_title.text = bean!!.map.projectName
                                //楼盘名称
                                tv_project_name.text = bean!!.map.projectName
                                //楼盘均价
                                tv_project_detail_price.text = "¥${bean!!.map.averagePrice}/m²"
                                //楼盘面积
                                tv_project_detail_area.text =
                                    "  |  ${bean!!.map.minArea}m²~${bean!!.map.maxArea}m²"
                                //楼盘地址
                                tv_project_detail_address.text = bean!!.map.projectAddress
                                //开盘时间
                                tv_project_detail_open.text =
                                    bean!!.map.openingQuotationDate
                                // Persists the project's isReception flag under the same key that
                                // changePost writes on a switch.
                                UserInfoUtils.saveUserInfo(
                                    context,
                                    "isReception",
                                    bean!!.map.isReception
                                )
                                //设置图片轮播
                                setBanner()
                                //设置看房相关
                                try {
                                    // The first success builds the pages. Later successes pass the
                                    // new map to model.setData, so the pages are not recreated.
                                    if (model == null) setData()
                                    else model!!.setData(bean!!.map)
                                } catch (e: Exception) {
                                    // A failure while setting up the pages is only logged, so the
                                    // header fields filled above stay visible.
                                    e.printStackTrace()
                                }
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            } else {
                                ll_project_detail.visibility = View.VISIBLE
                                iv_project_empty_load.setImageResource(R.mipmap.no_data)
                                tv_project_empty_hint.text = baseBean.msg
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    ll_project_detail.visibility = View.VISIBLE
                    iv_project_empty_load.setImageResource(R.mipmap.net_error)
                    tv_project_empty_hint.text = getString(R.string.request_server_fail)

                }
            })
    }

    /**
     * Sizes the banner and its fallback image to the full screen width, at a height of width × 11
     * / 25. For example, a width of 1080 gives 1080 × 11 / 25 = 475 after integer division.
     */
    private fun setBanner() {
        //首先屏宽，加载图片后自动铺满
        val screenWidth = ScreenUtils.getScreenWidth(mInstance)
        val lp =
            LinearLayout.LayoutParams(
                screenWidth,
                screenWidth * 11 / 25
            ) //设置轮播图大小

        iv_project_detail.layoutParams = lp
        br_project_detail.layoutParams = lp
        br_project_detail.setIndicatorGravity(BannerConfig.RIGHT)
        br_project_detail.setDelayTime(3000) //设置轮播间隔
        val list =
            bean!!.map.bannerList

        // An empty bannerList shows the static default image instead. One image is shown without
        // autoplay, and two or more rotate every 3000 ms.
        if (list.size > 0) {
            br_project_detail.visibility = View.VISIBLE
            br_project_detail.setImages(list)
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(
                        context: Context,
                        path: Any,
                        imageView: ImageView
                    ) {
                        Glide.with(context)
                            .load(path)
                            .apply(
                                OptionsUtils.bannerOptions(
                                    context
                                )
                            )
                            .into(imageView)
                        imageView.setOnClickListener {
                        }
                    }
                }).start()

            if (list.size > 1) {
                br_project_detail.startAutoPlay()
            } else {
                br_project_detail.stopAutoPlay()
            }
            // Hides the fallback image so only one of the two views is visible at a time.
            iv_project_detail.visibility = View.GONE
        } else //加载默认banner
        {
            iv_project_detail.visibility = View.VISIBLE
            br_project_detail.visibility = View.GONE
            iv_project_detail.setImageResource(R.mipmap.banner)
        }
    }


    //获取首页对象，设置看房详情
    private fun setData() {
        // This if has no braces, so it guards only the model lookup; the page rebuild below runs
        // on every call. The model is scoped to the host activity, so other fragments of that
        // activity get the same instance.
        if (model == null)

            model = ViewModelProviders.of(activity!!).get(
                ProjectDataModel::class.java
            )
          val tabs =   arrayListOf(
                getString(R.string.str_properties_for_sale),
                getString(R.string.str_house_type)
            )
        // Rebuilds both pages from scratch and gives each the same map from bean.
        list.clear()
        val detailFragment = ProjectDetailFragment()
        detailFragment.setModel(bean!!.map)
        list.add(detailFragment)

        val houseFragment = ProjectHouseFragment()
        houseFragment.setModel(bean!!.map)
        list.add(houseFragment)

        // Page titles come from tabs by position: 0 is properties for sale and 1 is house type.
        val viewAdapter=  object : ViewPageAdapter(childFragmentManager, list){
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }
        }

        // Clears the old adapter before attaching the new one, so the pager rebinds to the freshly
        // built page list.
        vp_project_detail.adapter=null
        vp_project_detail.adapter=viewAdapter
        // Keeps the tab checks in step with swipes. getData calls setData only while model is
        // null, so this listener is normally added once.
        vp_project_detail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                pageChange(position)
            }
        })
    }

    //展示下拉列表
    private fun showPop(v: View) {
        // The view, adapter and popup are created only on the first call. The adapter receives the
        // pid current at that moment; changePost later updates it through setID.
        if (popwindow == null) {
            val view = View.inflate(mInstance, R.layout.pop_project_list, null)
            //空白位置，点击关闭弹窗
            view.view_project_pop_empty.setOnClickListener(this)
            view.ll_project_pop_top.setOnClickListener(this)
            //显示列表
            recycle = view.rv_project_pop
            adapter = ProjectChooseAdapter(project)
            adapter!!.setID(pid)
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            recycle.layoutManager = manager
            recycle.adapter = adapter
            // Closes the popup on every tap. changePost is called only when the chosen id differs
            // from pid, so choosing the current project does nothing more.
            adapter!!.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    popwindow!!.dismiss()
                    if (!TextUtils.equals(pid, project[position].id.toString())) {
                        adapter?.setSelectId(project[position].id)
                        changePost(
                            project[position].id.toString(),
                            project[position].projectName
                        )
                    }
                }

            val screenHeight = ScreenUtils.getScreenHeight(mInstance)
            val pxHeight = ScreenUtils.dip2px(mInstance, 44f)
            val statusHeight =
                ScreenUtils.getStatusBarHeight(mInstance)

            // The popup fills the screen below the title bar and status bar. For example, with a
            // 1920 px screen, 44 dp converting to 132 px and a 72 px status bar, the height is
            // 1716.
            val height =
                screenHeight - pxHeight -statusHeight  //屏幕高度 减去标题栏 状态栏
            popwindow = ChoicePopwindow.Builer(mInstance)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, height) //高度适当做调整
                .setBackGroundLevel(1.0f) //取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(null)
                .setOutsideTouchable(true)
                .create()
        }
        // Anchored directly below the view passed in, with no offset.
        popwindow?.showAsDropDown(v, 0, 0)
    }

    /**
     * show = true means the user asked for the list: a loading dialog is shown, and the popup
     * opens once data arrives. show = false loads silently.
     */
    private fun getList(show: Boolean) {
        if (show) ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.getPost)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    if (show) ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        try {
                            val bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                val listBean =
                                    Gson().fromJson(
                                        json,
                                        ProjectListBean::class.java
                                    )

                                // An empty list leaves the previous project entries untouched and
                                // only shows a toast.
                                if (listBean.data.size > 0) {
                                    project.clear()
                                    project.addAll(listBean.data)
                                    if (show) showPop(tv_project_top_switch)
                                    // Runs only when no project is stored. It switches to the
                                    // first project, so a first-time user gets a project without
                                    // opening the popup. adapter is still null if the popup was
                                    // never built.
                                    if (pid.isBlank() && !TextUtils.equals(
                                            pid,
                                            project[0].id.toString()
                                        )
                                    ) {
                                        adapter?.setSelectId(project[0].id)
                                        changePost(
                                            project[0].id.toString(),
                                            project[0].projectName
                                        )
                                    }
                                } else {
                                    showToast(
                                        this@ProjectFragment, getString(
                                            R.string.str_empty_data
                                        )
                                    )
                                }
                            } else if (TextUtils.equals("401", bean.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            } else {
                                showToast(
                                    this@ProjectFragment,
                                    bean.msg
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                    }
                }

                // The failure toast appears even for the silent load, but the dialog is closed
                // only if this call opened it.
                override fun onFailure(errCode: Int, errMsg: String) {
                    if (show) ViewUtils.cancelLoadingDialog()
                    showToast(
                        this@ProjectFragment, getString(R.string.request_server_fail))
                }
            })
    }

    //更改楼盘信息
    private fun changePost(
        ids: String,
        name: String
    ) {
        //创建正在加载布局
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // Asks the server to switch to project ids, sending its name as well. On failure only the
        // dialog closes, and pid and the stored values stay unchanged.
        OkGoRequest.get(mInstance)
            .url(Constants.changePost)
            .params("projectId", ids)
            .params("projectName", name)
            .doGet(object : HttpStringCallBack() {
                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                }

                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    if (json != null) {
                        val bean: BaseBean
                        try {
                            bean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", bean.code)) {
                                val changeBean =
                                    Gson().fromJson(json, ChangeProjectBean::class.java)
                                // Reads the identity currently on screen before anything is saved.
                                // The branch below compares this value with the new isManager
                                // flag.
                                val identify =
                                    UserInfoUtils.getShowIdentify(
                                        mInstance
                                    ) //当前显示的身份
                                // pid changes only after the server replies with code "0", so a
                                // rejected switch keeps the old selection.
                                pid = ids
                                //不相等代表有变更
                                val faceIdentify = UserInfoUtils.getUserInfo(mInstance).faceIdentify
                                // Saves faceIdentify and posts "faceIdentifyChanged" only when the
                                // server's value differs from the stored one.
                                if (faceIdentify != changeBean.data.faceIdentify) {
                                    UserInfoUtils.saveUserInfo(
                                        mInstance,
                                        "faceIdentify",
                                        changeBean.data.faceIdentify
                                    )
                                    EventBus.getDefault().post("faceIdentifyChanged")//身份没有变时则不需要处理
                                }
                                // Persists the new project and its role flags under the keys read
                                // elsewhere through UserInfoUtils.
                                UserInfoUtils.saveUserInfo(mInstance, "projectId", ids)
                                UserInfoUtils.saveUserInfo(
                                    context,
                                    "isReception",
                                    changeBean.data.isReception
                                )
                                UserInfoUtils.saveUserInfo(
                                    mInstance,
                                    "isManager",
                                    changeBean.data.isManager
                                )
                                UserInfoUtils.saveUserInfo(
                                    mInstance,//接待客户
                                    "receptionClient",
                                    changeBean.data.receptionClient
                                )
                                UserInfoUtils.saveUserInfo(
                                    mInstance,//接待落定
                                    "receptionLd",
                                    changeBean.data.receptionLd
                                )
                                // For isManager "0" or "1", the page stays and reloads only if the
                                // shown identity equals that value. Otherwise the activity stack
                                // is cleared, the identity is set to the same value and
                                // MainActivity is restarted. For "2", it always stays and reloads.
                                // Any other value skips this block.
                                when (changeBean.data.isManager) {
                                    "0" -> //非经理用户,销售、售前、置业顾问
                                        //首页
                                        if (TextUtils.equals(identify, "0")) {//如果显示是其中销售的身份
                                            EventBus.getDefault()
                                                .post(MessageWrap.getInstance("2", "", "", ""))
                                            // This dialog is not closed in this method. It is
                                            // closed by getData's callbacks when the posted
                                            // MessageWrap "2" reaches onMessageEvent.
                                            ViewUtils.createLoadingDialog(
                                                mInstance,
                                                getString(R.string.loading)
                                            )
                                            // Points the popup's selection at the new pid and
                                            // redraws the rows.
                                            adapter!!.setID(pid)
                                            adapter!!.notifyDataSetChanged()
                                        } else {
                                            ActivityUtils.getInstance().clearActivity()
                                            val intent = Intent(mInstance, MainActivity::class.java)
                                            UserInfoUtils.setShowIdentify(mInstance, "0")
                                            startActivity(intent)
                                        }
                                    "1" -> //置顶的身份是售前，则置为售前
                                        if (TextUtils.equals(identify, "1")) {
                                            EventBus.getDefault()
                                                .post(MessageWrap.getInstance("2", "", "", ""))
                                            ViewUtils.createLoadingDialog(
                                                mInstance,
                                                getString(R.string.loading)
                                            )
                                            adapter!!.setID(pid)
                                            adapter!!.notifyDataSetChanged()
                                        } else { //登出且清除会话数据
                                            // Before the restart for this role, logs out of the
                                            // chat client, closes the local chat database and
                                            // removes notification 1.
                                            EMClient.getInstance().logout(true)
                                            DemoDBManager.getInstance().closeDB()
                                            NotificationUtils.removeNotification(context, 1)
                                    ActivityUtils.getInstance().clearActivity()
                                            val intent = Intent(mInstance, MainActivity::class.java)
                                            UserInfoUtils.setShowIdentify(mInstance, "1")
                                            startActivity(intent)
                                        }
                                    "2" -> //置顶的身份是经理，则置为经理
                                        {
                                        EventBus.getDefault()
                                            .post(MessageWrap.getInstance("2", "", "", ""))
                                        ViewUtils.createLoadingDialog(
                                            mInstance,
                                            getString(R.string.loading)
                                        )
                                        adapter!!.setID(pid)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                }
                                // Posted after every successful switch, whichever role branch ran.
                                EventBus.getDefault().post("changeProject")
                            } else if (TextUtils.equals("401", bean.code)) {
                                // Same "401" handling as getData and getList: a login-expired
                                // dialog instead of a toast.
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                            } else {
                                showToast(
                                    this@ProjectFragment,
                                    bean.msg
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Calls super first, so the base class still handles the event. Type "2" rereads the saved
     * projectId and reloads the detail without opening a new dialog. Other types and
     * non-MessageWrap events are ignored here.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if (event is MessageWrap) {
            when (event.type) {
                "2" -> {
                    pid = UserInfoUtils.getUserInfo(mInstance, "projectId")
                    getData()
                }
            }
        }
    }
}
