/*
 * Main screen for the sales role. It shows four tab fragments in one container and switches
 * between them from a radio group or bottom-bar callbacks. It also checks for an app update,
 * requests permissions and runs a one-shot AMap location fix whose coordinates are saved to user
 * info. It then logs in to Hyphenate chat and registers contact, message and connection listeners
 * plus a profile provider. The fragments are created lazily and kept in fields, and each switch
 * begins a fresh transaction. `init` must set `mLocationClient` and `easeUI` before anything
 * dereferences them with `!!`.
 */
package com.hzy.wif.ui.main

import android.Manifest
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.NetUtils
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.UpdateAPPBean
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.chat.ChatActivity
import com.hzy.wif.chat.db.UserDao
import com.hzy.wif.fragment.MineFragment
import com.hzy.wif.fragment.ProjectFragment
import com.hzy.wif.fragment.customer.SaleCustomerFragment
import com.hzy.wif.fragment.field.FieldFragment
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.ActivityUtils
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.PermissionUtils
import com.hzy.wif.utils.StringUtils
import com.hzy.wif.utils.UpdateAppUtils
import com.hzy.wif.utils.UserInfoUtils

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Timer
import java.util.TimerTask

//首页
class SaleMainActivity : BaseActivity(), BottomNavigationBar.OnTabSelectedListener {

    /**
     * 客户
     */
    private var customerFragment: SaleCustomerFragment? = null

    /**
     * 案场
     */
    private var fieldFragment: FieldFragment? = null

    /**
     * 项目
     */
    private var projectFragment: ProjectFragment? = null

    /**
     * 我的
     */
    private var mineFragment: MineFragment? = null
    /**
     * Double-back exit flag: it is set by the first back press and cleared by a timer 2000 ms
     * later, so a second press inside that window finishes the activity.
     */
    private var isExit = false

    /**
     * Assigned in init before the first fragment switch; every switch method dereferences it with
     * `!!`, so no switch may run earlier.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Holds only the most recent transaction. A committed transaction cannot be reused, so each
     * switch method overwrites this with a new one from beginTransaction.
     */
    private var transaction: FragmentTransaction? = null

    /**
     * All five are requested together under request code 10000, but onRequestPermissionsResult
     * re-checks only fine location before starting the fix.
     */
    private val needPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO
    )

    override fun setLayoutResourceID(): Int = R.layout.activity_main

    /**
     * Order matters here: fragmentManager must be set before initFieldFragment, registMap must
     * create mLocationClient before startLocation, and easeUI must be assigned before logIn or
     * setEaseUIProviders dereferences it.
     */
    override fun init() {
        val llTitleBar = findViewById<RelativeLayout>(R.id.ll_title_bar)
        // The shared title bar from the base layout is hidden because this screen has no title.
        llTitleBar.visibility = View.GONE
        getVersion()//版本检测
        fragmentManager = supportFragmentManager
        // The field tab is shown first, so fieldFragment is non-null from here on, which onKeyDown
        // depends on.
        initFieldFragment()//默认
        rb_main_do.text = "案场统计"
        var group = findViewById<RadioGroup>(R.id.rg_main)
        // Radio button ids map directly to the four switch methods; ids not listed are ignored.
        group.setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_main_custom -> initCustomerFragment()
                R.id.rb_main_do -> initFieldFragment()
                R.id.rb_main_house -> initHousingFragment()
                R.id.rb_main_mine -> initMineFragment()
            }
        }
        easeUI = EaseUI.getInstance()// 环信
        registMap()//注册高德地图
        // If any one of the five permissions is missing, all are requested and location starts
        // later from onRequestPermissionsResult. Otherwise the single fix starts immediately.
        if (!PermissionUtils.checkPermissions(this, needPermissions)) {
            //没有权限则申请
            PermissionUtils.requestPermission(this, needPermissions, 10000)
        } else {
            //有权限，直接开启定位
            mLocationClient!!.startLocation()
        }

        // Providers are installed exactly once on each path. When logged in but disconnected,
        // logIn installs them on success, so a failed login or an empty saved mobile leaves them
        // unset.
        if (UserInfoUtils.isLogin(mInstance)) {
            //未连接则登录环信
            if (!EMClient.getInstance().isConnected) {
                logIn()
            } else {
                setEaseUIProviders()
            }
        } else {
            setEaseUIProviders()
        }
        //环信连接监听
        if (UserInfoUtils.isLogin(mInstance)) {
            // The connection listener is registered only for a logged-in user; logged-out sessions
            // get no removed-account or other-device dialogs.
            EMClient.getInstance().addConnectionListener(MyConnectionListener())
        }
    }

    override fun refresh() {}
    /**
     * 案场
     */
    private fun initFieldFragment() {
        // The same pattern is used by all four switch methods. Create and add the fragment on
        // first use, hide every existing fragment, then show the target, all in one commit. For
        // example, the first tap on customer adds it, hides field and customer, then shows
        // customer; the later show overrides the hide.
        transaction = fragmentManager!!.beginTransaction()
        if (null == fieldFragment) {
            fieldFragment = FieldFragment()
            transaction?.add(R.id.container, fieldFragment!!)
        }
        hideFragment(transaction!!)
        transaction?.show(fieldFragment!!)
        transaction?.commit()
    }

    /**
     * 客户
     */
    private fun initCustomerFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (null == customerFragment) {
            customerFragment = SaleCustomerFragment()
            transaction?.add(R.id.container, customerFragment!!)
        }
        hideFragment(transaction!!)
        transaction?.show(customerFragment!!)
        transaction?.commit()
    }

    /**
     * 项目
     */
    private fun initHousingFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (null == projectFragment) {
            projectFragment = ProjectFragment()
            transaction?.add(R.id.container, projectFragment!!)
        }
        hideFragment(transaction!!)
        transaction?.show(projectFragment!!)
        transaction?.commit()
    }

    /**
     * 我的
     */
    private fun initMineFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (null == mineFragment) {
            mineFragment = MineFragment()
            transaction?.add(R.id.container, mineFragment!!)
        }
        hideFragment(transaction!!)
        transaction?.show(mineFragment!!)
        transaction?.commit()
    }

    /**
     * Hides every fragment created so far, including the one about to be shown. Callers must call
     * show after this, not before, or the target stays hidden.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (fieldFragment != null) {
            transaction.hide(fieldFragment!!)
        }
        if (customerFragment != null) {
            transaction.hide(customerFragment!!)
        }
        if (projectFragment != null) {
            transaction.hide(projectFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
    }

    /**
     * Bottom-bar index to fragment: 0 field, 1 customer, 2 project, 3 mine; other indexes do
     * nothing.
     */
    override fun onTabSelected(position: Int) {
        when (position) {
            0 -> initFieldFragment()
            1 -> initCustomerFragment()
            2 -> initHousingFragment()
            3 -> initMineFragment()
        }
    }

    override fun onTabUnselected(position: Int) {

    }

    override fun onTabReselected(position: Int) {

    }

    /**
     * Back on key-down first asks fieldFragment to navigate back, whichever tab is visible. Only
     * when it cannot go back does the double-press exit apply. Returning false after handling
     * keeps super from also processing the back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (fieldFragment != null && fieldFragment!!.canGoBack()) {
                fieldFragment!!.goBack()
            } else {
                exitB2Click()
            }
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 双击按钮退出界面,用于主界面
     */
    private fun exitB2Click() {
        // The first press shows the hint and schedules the reset on a Timer thread after 2000 ms.
        // A press while isExit is still true finishes the activity.
        if (!isExit) {
            isExit = true
            Toast.makeText(this@SaleMainActivity, "再点一次退出应用！", Toast.LENGTH_SHORT).show()
            val timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    isExit = false
                }
            }
            timer.schedule(task, 2000)
        } else {
            finish()
        }
    }

    /**
     * 获取版本信息
     */
    private fun getVersion() {
        // The response is parsed twice: first as BaseBean to check for code "0", then as
        // UpdateAPPBean for the url and version. Malformed JSON or missing fields throw inside the
        // try and are only printed; network failures are ignored, so the check fails silently.
        OkGoRequest.get(mInstance).url(Constants.version)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        try {
                            var baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                var bean = Gson().fromJson(json, UpdateAPPBean::class.java)
                                var url = bean.sysAppVersionsEntity.url
                                var version = bean.sysAppVersionsEntity.version
                                showDialog(url, version)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {

                    }
                })
    }

    /**
     * 显示版本更新dialog
     */
    private fun showDialog(url: String, code: String) {
        // The `code` parameter receives the server version string. The dialog appears only when
        // CommonUtil.isNewVersion reports it as newer; button index 0 (cancel) does nothing and
        // index 1 starts the download from url.
        var hasNewVersion = CommonUtil.isNewVersion(mInstance, code)
        if (hasNewVersion) {
            DialogUtils.createDialog(mInstance,
                    "提示", "有新的版本，是否更新?", "取消", "确定", object : DialogClickListener {
                override fun click(string: String?, i: Int) {
                    when (i) {
                        //取消
                        0 -> {
                        }
                        //确定
                        1 -> {
                            UpdateAppUtils.upDateApp(mInstance, url)
                        }
                    }
                }
            }, 9)
        }
    }


    /**
     * Only the 10000 request from init is handled. Location starts whenever fine location is
     * granted, even if camera, phone, storage or audio were denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10000) {
            var checkPermissions = PermissionUtils.checkPermissions(mInstance,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            //有权限,则开启定位
            if (checkPermissions) {
                mLocationClient!!.startLocation()
            }
        }
    }

    //初始化定位和定位监听
    private var mLocationClient: AMapLocationClient? = null

    /**
     * Configures a single high-accuracy fix, since isOnceLocation stops the client after one
     * result. Neither init nor onRequestPermissionsResult can call startLocation before this has
     * run.
     */
    private fun registMap() {
        //初始化定位
        mLocationClient = AMapLocationClient(mInstance)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置只定位一次
        mLocationOption.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)

        //设置定位监听
        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                //定位成功回调信息，设置相关消息
                if (location != null) {
                    // Only a successful fix is stored: latitude under "la", longitude under "lo"
                    // and the address under "address" in user info. Failed fixes and null results
                    // leave earlier saved values unchanged.
                    if (location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                        //保存经纬度和地址
                        val city = StringUtils.extractLocation(location.city)
                        UserInfoUtils.saveUserInfo(mInstance, "la", location.latitude.toString())
                        UserInfoUtils.saveUserInfo(mInstance, "lo", location.longitude.toString())
                        UserInfoUtils.saveUserInfo(mInstance, "address", location.address)
                    }
                }
            }
        })
    }

    /**
     * stopLocation relies on registMap having run in init, because mLocationClient is dereferenced
     * with `!!`.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationClient!!.stopLocation()
    }

    //    <editor-fold desc="环信">
    private var easeUI: EaseUI? = null

    /**
     * 环信登录
     */
    fun logIn() {
        // The saved "mobile" value is the chat username. When it is empty, login is skipped and
        // setEaseUIProviders is not reached through this path.
        var mobile = UserInfoUtils.getUserInfo(mInstance, "mobile")
        if (TextUtils.isEmpty(mobile)) {
            return
        }
        EMClient.getInstance().login(mobile, "123456", object : EMCallBack {
            // Local conversations are loaded before the providers are installed, so the message
            // listener and profile provider start with existing history available.
            override fun onSuccess() {
                // ** manually load all local conversations
                EMClient.getInstance().chatManager().loadAllConversations()
                setEaseUIProviders()
                Log.d("hxlog", "登录聊天服务器成功！")
            }

            override fun onProgress(progress: Int, status: String) {
                Log.d("hxlog", "pro==$progress---$status")
            }

            override fun onError(code: Int, message: String) {
                Log.d("hxlog", "登录聊天服务器失败！")
            }
        })
    }


    /**
     * 收到类型为"6"的事件时重新登录环信
     */
    override fun onMessageEvent(event: Any) {
        // Only a MessageWrap whose type is "6" triggers a chat reconnect; every other event type
        // is left to the base class.
        super.onMessageEvent(event)
        if (event is MessageWrap) {
            when (event.type) {
                "6" -> {
                    //重新连接到聊天服务器
                    showToast(this@SaleMainActivity, "正在连接聊天服务器..")
                    logIn()
                }
            }
        }
    }
    //环信监听
    protected fun setEaseUIProviders() {
        //设置好友和用户信息
        userDao = UserDao(this)
        // Contact events go to MyContactListener, whose only active handler closes an open chat
        // with a deleted contact.
        EMClient.getInstance().contactManager().setContactListener(MyContactListener())
        //设置用户信息提供者
        easeUI!!.setUserProfileProvider(EaseUI.EaseUserProfileProvider { username -> getUserInfo(username) })
        //注册消息事件监听
        EMClient.getInstance().chatManager().addMessageListener(object : EMMessageListener {
            override fun onMessageReceived(messages: List<EMMessage>) {
                //生成最新一条消息的提示文本
                val newMessage = messages[messages.size - 1]
                // The digest is the SDK's preview text for the newest message in the batch, and
                // each branch below overwrites it by message type.
                var digest: String? = EaseCommonUtils.getMessageDigest(newMessage, mInstance)
                if (newMessage.type == EMMessage.Type.TXT) {
                    // Emoji tokens in text become a placeholder; for example "hi[face:12]" becomes
                    // "hi[表情]".
                    digest = digest!!.replace("\\[face:[0-9]*[0-9]\\]".toRegex(), "[表情]")
                }
                if (newMessage.type == EMMessage.Type.IMAGE) {
                    digest = "[图片]"
                }
                if (newMessage.type == EMMessage.Type.VOICE) {
                    digest = "[语音]"
                }
                if (newMessage.type == EMMessage.Type.LOCATION) {
                    digest = "[位置]"
                }
                var senderName: String = ""
                // A message without a "name" attribute throws HyphenateException; it is caught,
                // and senderName stays empty.
                try {
                    senderName = newMessage.getStringAttribute("name")
                } catch (e: HyphenateException) {
                    e.printStackTrace()
                }
                val notice = if (!TextUtils.isEmpty(senderName)) senderName + ": " + digest else newMessage.from + ": " + digest
            }

            override fun onCmdMessageReceived(messages: List<EMMessage>) {}

            override fun onMessageRead(messages: List<EMMessage>) {}

            override fun onMessageDelivered(messages: List<EMMessage>) {}

            override fun onMessageRecalled(messages: List<EMMessage>) {}

            override fun onMessageChanged(message: EMMessage, change: Any) {}
        })
    }
    //实现ConnectionListener接口
    internal inner class MyConnectionListener : EMConnectionListener {
        /**
         * A successful reconnect needs no action here.
         */
        override fun onConnected() {
        }

        /**
         * The dialogs are run on the UI thread and shown on whichever activity ActivityUtils
         * reports as top. Removal and login-on-another-device each show a dialog; every other
         * error code, with or without network, takes no action.
         */
        override fun onDisconnected(error: Int) {
            runOnUiThread {
                if (error == EMError.USER_REMOVED) {
                    CommonUtil.showDialog(ActivityUtils.getInstance().top, "帐号已经被移除,请联系客服")
                    //帐号已经被移除
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    CommonUtil.showDialog(ActivityUtils.getInstance().top, "帐号在其他设备登录")
                } else {
                    if (NetUtils.hasNetwork(this@SaleMainActivity.mInstance)) {

                    } else {

                    }
                }
            }
        }
    }


    /**
     * 好友管理相关
     */
    private var userDao: UserDao? = null

    /**
     * Only onContactDeleted acts; adds, invitations and friend-request results are ignored.
     */
    inner class MyContactListener : EMContactListener {

        override fun onContactAdded(username: String) {}


        override fun onContactDeleted(username: String) {
            runOnUiThread {
                // Acts only when a ChatActivity instance exists and its current partner is the
                // deleted user. It shows the name with the removal message and finishes that chat.
                if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                        username == ChatActivity.activityInstance.toChatUsername) {
                    val string = resources.getString(R.string.have_you_removed)
                    Toast.makeText(mInstance, ChatActivity.activityInstance.toChatUsername + string, Toast.LENGTH_LONG).show()
                    ChatActivity.activityInstance.finish()
                }
            }
        }

        override fun onContactInvited(username: String, reason: String) {

        }

        override fun onFriendRequestAccepted(username: String) {
        }

        override fun onFriendRequestDeclined(username: String) {

        }
    }

    /**
     * Serves profiles to EaseUI. The current user is built from saved user info: the avatar comes
     * from "headPortrait", and the nickname is realName, falling back to the saved mobile when
     * that is empty. Any other user is looked up in the local UserDao contact store.
     */
    private fun getUserInfo(username: String): EaseUser {
        // 当前用户取本地保存的信息，其他用户从本地联系人库获取
        var user: EaseUser? = null
        if (username == EMClient.getInstance().currentUser) {
            user = EaseUser(username)
            user.avatar = UserInfoUtils.getUserInfo(mInstance, "headPortrait")
            var realName = UserInfoUtils.getUserInfo(mInstance, "realName")
            var nickname = if (TextUtils.isEmpty(realName)) UserInfoUtils.getUserInfo(mInstance, "mobile") else realName
            user.nickname = nickname
        } else {
            user = userDao!!.getContact(username)
        }

        return user!!
    }
    //    </editor-fold>

}
