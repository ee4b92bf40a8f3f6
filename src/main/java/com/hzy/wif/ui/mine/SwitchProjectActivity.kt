/*
 * Lets the user pick a project from a server-supplied list and switch to it. init reads the stored
 * projectId into id, starts getData, and binds the RecyclerView adapter to the same list object
 * that getData later fills and marks. Tapping another row or the confirm text calls changePost. On
 * success, changePost saves the new project's flags through UserInfoUtils. It then either finishes
 * with an EventBus refresh message or clears the activity stack and restarts MainActivity under a
 * new shown identity. Every response is first parsed as BaseBean so the code can branch on code
 * "0", "401" or anything else.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hzy.wif.R
import com.hzy.wif.adapter.mine.SwitchProjectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.project.ChangeProjectBean
import com.hzy.wif.bean.project.ProjectListBean
import com.hzy.wif.chat.db.DemoDBManager
import com.hzy.wif.chat.util.NotificationUtils
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.main.MainActivity
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import org.greenrobot.eventbus.EventBus

//切换项目
class SwitchProjectActivity : BaseActivity() {
    private var adapter: SwitchProjectAdapter? = null
    /**
     * The adapter holds this same list, so getData must add to it in place and then notify the
     * adapter rather than assign a new list.
     */
    var list = ArrayList<StringSelectModel>()
    /**
     * Index of the last tapped row in list; -1 means no row has been tapped on this screen yet.
     */
    var last = -1
    /**
     * Project id treated as current. It starts from the stored projectId and is overwritten in
     * changePost once the server accepts a switch.
     */
    var id = ""

    override fun refresh() {
        // Reloads through getData, which appends the response rows to list without clearing it
        // first.
        getData()
    }

    override fun init() {
        setTitleText(getString(R.string.str_switch_project))
        id = UserInfoUtils.getUserInfo(mInstance, "projectId")
        // The response arrives in a callback, so list is still empty when the adapter is built
        // below; the callback's notifyDataSetChanged makes the rows appear.
        getData()

        findViewById<RecyclerView>(R.id.rv_switch_project).layoutManager = LinearLayoutManager(this@SwitchProjectActivity)
        adapter = SwitchProjectAdapter(list, id)
        findViewById<RecyclerView>(R.id.rv_switch_project).adapter = adapter
        // Tapping the current project does nothing. For any other row, the previously tapped row
        // loses its select flag, the new index is kept in last, and the switch is requested at
        // once.
        adapter!!.setOnItemClickListener { _, _, position ->
            if (!TextUtils.equals(list[position].id, id)) {
                // The guard skips the deselect on the first tap, when last is still -1.
                if (last > -1) {
                    list[last].select = false
                }
                last = position
                try {
                    changePost(list[last].id, list[last].projectName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        findViewById<TextView>(R.id.tv_switch_project).setOnClickListener({
            try {
                // Resends the switch for the row held in last; while last is -1, the list access
                // throws and the catch only logs it.
                changePost(list[last].id, list[last].projectName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    // 获取项目信息
    private fun getData() {
        // The dialog opens before the request, and both callbacks cancel it before doing anything
        // else.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance)
                .url(Constants.getPost)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                // The body is parsed twice: first as BaseBean to read code and
                                // msg, then, only when code is "0", as the full ProjectListBean.
                                val baseBean = Gson().fromJson(json, BaseBean::class.java)
                                if ("0" == baseBean.code) {
                                    val projectListBean = Gson().fromJson(json, ProjectListBean::class.java)
                                    if (projectListBean.data.size > 0) {
                                        setLoadGone()
                                        list.addAll(projectListBean.data)
                                        // Marks the row whose id matches the stored project; for
                                        // example, with stored id "12" and rows "7" and "12", only
                                        // the second row gets select = true.
                                        for (i in 0 until list.size) {
                                            if (list[i].id == id) {
                                                list[i].select = true
                                            }
                                        }
                                        adapter!!.notifyDataSetChanged()
                                    } else {
                                        setLoadShow("没有数据", NO_DATA) // 无数据
                                    }
                                } else if ("401" == baseBean.code) {
                                    // token过期
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    // 清除用户信息
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    // Any other code shows the server's msg in the load area with
                                    // the NO_DATA_REFRESH state.
                                    setLoadShow(baseBean.msg, NO_DATA_REFRESH)
                                }
                            } catch (e: Exception) {
                                // A malformed body is only logged; the dialog is already gone, so
                                // the screen keeps whatever it showed before.
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // A transport failure replaces the content with the request-failed message
                        // in the NET_ERROR state.
                        setLoadShow(getString(R.string.request_server_fail), NET_ERROR)
                    }
                })
    }

    // 切换岗位
    private fun changePost(projectId: String, name: String) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // The target project's id and name are sent as query parameters of a GET request.
        OkGoRequest.get(mInstance)
                .url(Constants.changePost)
                .params("projectId", projectId)
                .params("projectName", name)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        if (json != null) {
                            try {
                                val baseBean = Gson().fromJson(json, BaseBean::class.java)
                                if ("0" == baseBean.code) {
                                    val changeProjectBean = Gson().fromJson(json, ChangeProjectBean::class.java)
                                    // Read before any of the saves below. It holds the identity
                                    // currently shown, which is compared with the server's new
                                    // isManager to decide whether the screen can simply close or
                                    // the app must restart.
                                    val isManager = UserInfoUtils.getShowIdentify(mInstance)
                                    // Updating id makes later taps on this same row a no-op in the
                                    // click listener.
                                    id = projectId
                                    UserInfoUtils.saveUserInfo(mInstance, "projectId", projectId)
                                    UserInfoUtils.saveUserInfo(mInstance, "isManager", changeProjectBean.data.isManager)
                                    UserInfoUtils.saveUserInfo(mInstance, "receptionClient", changeProjectBean.data.receptionClient)
                                    UserInfoUtils.saveUserInfo(mInstance, "receptionLd", changeProjectBean.data.receptionLd)
                                    // faceIdentifyChanged is saved and posted only when the server
                                    // value differs from the stored one, so listeners are not told
                                    // about unchanged settings.
                                    if (UserInfoUtils.getUserInfo(mInstance).faceIdentify != changeProjectBean.data.faceIdentify) {
                                        UserInfoUtils.saveUserInfo(mInstance, "faceIdentify", changeProjectBean.data.faceIdentify)
                                        EventBus.getDefault().post("faceIdentifyChanged")
                                    }
                                    UserInfoUtils.saveUserInfo(mInstance, "isReception", changeProjectBean.data.isReception)
                                    // Branches on the new project's isManager. "0" and "1" compare
                                    // it with the shown identity, "2" always just finishes, and
                                    // any other value skips every branch but still reaches the
                                    // changeProject post.
                                    when (changeProjectBean.data.isManager) {
                                        // 普通员工
                                        "0" -> {
                                            // 业主设备
                                            if (TextUtils.equals(isManager, "0")) {
                                                EventBus.getDefault().post(MessageWrap.getInstance("2", "", "", ""))
                                                finish()
                                            } else {
                                                // The stack is cleared and the shown identity is set
                                                // to "0" before MainActivity starts, so the app
                                                // reopens as the owner view.
                                                ActivityUtils.getInstance().clearActivity()
                                                // 切换身份成业主
                                                val intentNormal = Intent(mInstance, MainActivity::class.java)
                                                UserInfoUtils.setShowIdentify(mInstance, "0")
                                                startActivity(intentNormal)
                                            }
                                        }
                                        // 物业设备
                                        "1" -> {
                                            // 如果点击版本和展示版本一样,则不重新跳转
                                            if (TextUtils.equals(isManager, "1")) {
                                                // 更新用户信息
                                                EventBus.getDefault().post(MessageWrap.getInstance("2", "", "", ""))
                                                finish()
                                            } else {
                                                // 退出登录,清除环信
                                                EMClient.getInstance().logout(true)
                                                DemoDBManager.getInstance().closeDB()
                                                NotificationUtils.removeNotification(mInstance, 1)
                                                ActivityUtils.getInstance().clearActivity()
                                                // 切换身份成物业
                                                val intentAdmin = Intent(mInstance, MainActivity::class.java)
                                                // The shown identity "1" is stored before
                                                // startActivity, mirroring the owner branch.
                                                UserInfoUtils.setShowIdentify(mInstance, "1")
                                                startActivity(intentAdmin)
                                            }
                                        }
                                        "2" -> {
                                            // 更新用户信息
                                            EventBus.getDefault().post(MessageWrap.getInstance("2", "", "", ""))
                                            finish()
                                        }
                                    }
                                    // Posted after every successful switch, whatever branch ran,
                                    // because finish() and startActivity() do not return from this
                                    // method.
                                    EventBus.getDefault().post("changeProject")
                                } else if ("401" == baseBean.code) {
                                    // token过期
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    // 清除用户信息
                                    UserInfoUtils.resetUserInfo(mInstance)
                                } else {
                                    // A non-401 error code only toasts the server's msg; id and
                                    // the stored projectId stay unchanged.
                                    showToast(baseBean.msg)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        // On a transport failure nothing is saved, so the previous project stays
                        // current.
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_switch_project
    }
}
