/*
 * Hosts the app's main screen: a bottom RadioGroup of tabs, where each tab shows one fragment in
 * R.id.container. Every init*Fragment method creates its fragment on first use, adds it once,
 * hides every fragment created so far through hideFragment, then shows its own and commits. The
 * tab set and the customer screen depend on UserInfoUtils.getShowIdentify: identity "0" gets the
 * to-do tab and CustomerFragment, while any other value gets the field tab and
 * DistributionCustomerFragment. On start, init also shrinks the tab icons and asks the server for
 * the latest version, and the back key needs two presses within two seconds to finish.
 */
package com.hzy.wif.ui.main

import android.content.Intent
import android.graphics.Rect
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.UpdateAPPBean
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.fragment.CustomerFragment
import com.hzy.wif.fragment.DaiBanFragment
import com.hzy.wif.fragment.MineFragment
import com.hzy.wif.fragment.ProjectFragment
import com.hzy.wif.fragment.customer.DistributionCustomerFragment
import com.hzy.wif.fragment.field.FieldFragment
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.StatusBarUtil
import com.hzy.wif.utils.UpdateAppUtils
import com.hzy.wif.utils.UserInfoUtils

import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity() {
    private var fragmentManager: FragmentManager? = null
    /**
     * Each init*Fragment method overwrites this with a freshly begun transaction, so it only ever
     * refers to the most recent one.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Each fragment field stays null until its tab is first shown; hideFragment hides exactly the
     * fields that are non-null.
     */
    private var fieldFragment: FieldFragment? = null
    private var saleCustomerFragment: DistributionCustomerFragment? = null
    private var daiBanFragment: DaiBanFragment? = null
    private var customerFragment: CustomerFragment? = null
    private var projectFragment: ProjectFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * The first back press sets this to true, and a timer resets it to false after 2000 ms; a back
     * press while it is true finishes the activity.
     */
    private var isExit = false

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_main
    }

    override fun getToolBarMode(): Int {
        return 1
    }


    override fun refresh() {

    }

    override fun init() {
        val rlTitleBar = findViewById<RelativeLayout>(R.id.ll_title_bar)
        // The shared title bar is hidden, and the statusBarView spacer is sized to the status bar
        // height so tab content starts below the status bar.
        rlTitleBar.visibility = View.GONE
        val statusBarView = findViewById<View>(R.id.statusBarView)
        val linearParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        linearParams.height = StatusBarUtil.getStatusBarHeight(this)// 获取状态栏高度
        statusBarView.layoutParams = linearParams// 设置状态栏的高度
        fragmentManager = supportFragmentManager
        if (UserInfoUtils.getShowIdentify(this) == "0") {
            findViewById<RadioButton>(R.id.rb_main_field).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_main_do).visibility = View.VISIBLE
            // check() runs here before any listener is attached, so it only selects the button;
            // the fragment must therefore be shown by the explicit initCustomerFragment call.
            if (intent.getIntExtra("type", 0) == 1) {
                findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_main_custom)
                initCustomerFragment()
            } else {
                initDaiBanFragment()
            }
            findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { _, checkedId ->
                statusBarView.visibility = View.VISIBLE
                StatusBarUtil.setStatusBarTextColor(this@MainActivity, true)
                when (checkedId) {
                    R.id.rb_main_do -> {
                        initDaiBanFragment()
                    }
                    R.id.rb_main_field -> {
                        initFieldFragment()
                    }
                    R.id.rb_main_custom -> {
                        initCustomerFragment()
                    }
                    R.id.rb_main_house -> {
                        initHousingFragment()
                    }
                    R.id.rb_main_mine -> {
                        // With the spacer gone, the mine fragment's content extends up under the
                        // status bar, and its status-bar text is switched to the light setting.
                        statusBarView.visibility = View.GONE
                        initMineFragment()

                        StatusBarUtil.setStatusBarTextColor(this@MainActivity, false)
                    }
                }
            }
        } else {
            findViewById<RadioButton>(R.id.rb_main_field).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb_main_do).visibility = View.GONE
            // The fragment is shown before check() and before the listener is attached, so
            // selecting rb_main_field does not create or commit a second time.
            initFieldFragment()
            findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_main_field)
            findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { _, checkedId ->
                statusBarView.visibility = View.VISIBLE
                StatusBarUtil.setStatusBarTextColor(this@MainActivity, true)
                when (checkedId) {
                    R.id.rb_main_field -> {
                        initFieldFragment()
                    }
                    R.id.rb_main_custom -> {
                        // For identities other than "0", the customer tab shows
                        // DistributionCustomerFragment instead of CustomerFragment.
                        initSaleCustomerFragment()
                    }
                    R.id.rb_main_do -> {
                        initDaiBanFragment()
                    }
                    R.id.rb_main_house -> {
                        initHousingFragment()
                    }
                    R.id.rb_main_mine -> {
                        statusBarView.visibility = View.GONE
                        initMineFragment()
                        StatusBarUtil.setStatusBarTextColor(this@MainActivity, false)
                    }
                }
            }
        }

        // ui改变 将图片宽高设置为原来的2/3
        try {
            val rbList: ArrayList<RadioButton> = arrayListOf()
            rbList.add(findViewById(R.id.rb_main_do))
            rbList.add(findViewById(R.id.rb_main_field))
            rbList.add(findViewById(R.id.rb_main_custom))
            rbList.add(findViewById(R.id.rb_main_house))
            rbList.add(findViewById(R.id.rb_main_mine))
            for (rb in rbList) {
                val drawables = rb.compoundDrawables
                // Index 1 of compoundDrawables is the top drawable. Its size is cut to two thirds
                // with integer division, so 90x90 becomes 60x60 and 100 becomes 66. If a button
                // has no top drawable, this line throws; the catch then stops the loop, and the
                // remaining buttons keep their full size.
                val width = drawables[1].minimumWidth * 2 / 3
                val height = drawables[1].minimumHeight * 2 / 3
                val rect = Rect(0, 0, width, height)
                drawables[1].bounds = rect
                // setCompoundDrawables keeps the bounds set above; any left, right or bottom
                // drawable on the button is dropped here.
                rb.setCompoundDrawables(null, drawables[1], null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This sets the dark status-bar text for the tab shown at startup, since the listener has
        // not run yet.
        StatusBarUtil.setStatusBarTextColor(this@MainActivity, true)
        getVersion()//版本检测
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A "mainPage" extra of "customer" brings an already running instance to the customer tab.
        // check() here fires the listener attached in init, because that listener is already set,
        // and it shows the customer fragment of the current identity.
        when(intent?.getStringExtra("mainPage")) {
            "customer" -> {
                findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_main_custom)
            }
        }
    }

    /**
     * 现场
     */
    private fun initFieldFragment() {
        // fragmentManager is assigned only in init, so none of the init*Fragment methods may run
        // before init.
        transaction = fragmentManager!!.beginTransaction()
        if (fieldFragment == null) {
            fieldFragment = FieldFragment()
            // Adding only when the instance is new keeps a single instance per tab in the
            // container, and later switches just hide and show it.
            transaction!!.add(R.id.container, fieldFragment!!)
        }
        // hideFragment also hides the fragment about to be shown; because the operations in a
        // transaction run in order, the show that follows leaves it visible.
        hideFragment(transaction!!)
        transaction!!.show(fieldFragment!!)
        transaction!!.commit()
    }

    /**
     * 客户分配
     */
    private fun initSaleCustomerFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (saleCustomerFragment == null) {
            saleCustomerFragment = DistributionCustomerFragment()
            transaction!!.add(R.id.container, saleCustomerFragment!!)
        }
        hideFragment(transaction!!)
        transaction!!.show(saleCustomerFragment!!)
        transaction!!.commit()
    }

    /**
     * 待办
     */
    private fun initDaiBanFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (daiBanFragment == null) {
            daiBanFragment = DaiBanFragment()
            transaction!!.add(R.id.container, daiBanFragment!!)
        }
        hideFragment(transaction!!)
        transaction!!.show(daiBanFragment!!)
        transaction!!.commit()
    }

    /**
     * 意向客户
     */
    private fun initCustomerFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (customerFragment == null) {
            customerFragment = CustomerFragment()
            transaction!!.add(R.id.container, customerFragment!!)
        }
        hideFragment(transaction!!)
        transaction!!.show(customerFragment!!)
        transaction!!.commit()
    }
    /**
     * 楼盘
     */
    private fun initHousingFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (projectFragment == null) {
            projectFragment = ProjectFragment()
            transaction!!.add(R.id.container, projectFragment!!)
        }
        hideFragment(transaction!!)
        transaction!!.show(projectFragment!!)
        transaction!!.commit()
    }
    /**
     * 我的
     */
    private fun initMineFragment() {
        transaction = fragmentManager!!.beginTransaction()
        if (mineFragment == null) {
            mineFragment = MineFragment()
            transaction!!.add(R.id.container, mineFragment!!)
        }
        hideFragment(transaction!!)
        transaction!!.show(mineFragment!!)
        transaction!!.commit()
    }


    /**
     * 隐藏fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // The null checks skip tabs that have never been opened, since those fragments were never
        // added to the transaction's manager.
        if (fieldFragment != null) {
            transaction.hide(fieldFragment!!)
        }
        if (saleCustomerFragment != null) {
            transaction.hide(saleCustomerFragment!!)
        }
        if (daiBanFragment != null) {
            transaction.hide(daiBanFragment!!)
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // For the back key, super is not called, so the default back handling never closes the
        // activity; leaving goes only through exitB2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            exitB2Click()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出app
     */
    private fun exitB2Click() {
        if (!isExit) {
            isExit = true
            Toast.makeText(this, "再点一次退出应用！", Toast.LENGTH_SHORT).show()
            val timer = Timer()
            // run executes on the Timer's own thread rather than the main thread, and writes
            // isExit from there.
            val timerTask = object : TimerTask() {
                override fun run() {
                    isExit = false
                }
            }
            // For example, a press at 0 s shows the toast and a press at 1.5 s finishes; a press
            // at 2.5 s instead shows the toast again and starts a new window.
            timer.schedule(timerTask, 2000)
        } else {
            finish()
        }
    }

    /**
     * 更新app
     */
    private fun getVersion() {
        // The result of this GET to Constants.version is handled only in the callback below;
        // nothing in this activity waits for it.
        OkGoRequest.get(getMInstance()).url(Constants.version)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        try {
                            // The body is parsed as BaseBean just to read code. Only when code
                            // equals "0" is it parsed again as UpdateAPPBean; TextUtils.equals
                            // returns false for a null code. Malformed JSON or a missing
                            // sysAppVersionsEntity throws, is printed, and no dialog is shown.
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                val updateBean = Gson().fromJson(json, UpdateAPPBean::class.java)
                                showDialog(updateBean.sysAppVersionsEntity.url, updateBean.sysAppVersionsEntity.version)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A failed request is ignored, with no message and no retry.
                    override fun onFailure(errCode: Int, errMsg: String) {

                    }
                })
    }

    /**
     * 弹出dialog询问是否更新
     */
    private fun showDialog(url: String, code: String) {
        // The dialog is shown only when isNewVersion returns true for the server version.
        if (CommonUtil.isNewVersion(getMInstance(), code)) {
            // The dialog offers cancel and confirm buttons, and both the url and the version text
            // are captured from the server response.
            DialogUtils.createDialog(getMInstance(), getString(R.string.str_tip), "有新的版本，是否更新?", "取消", "确定", object : DialogClickListener {
                override fun click(string: String?, clickCode: Int) {
                    // Only clickCode 1 starts the update through UpdateAppUtils with the server's
                    // url; any other code just closes the choice.
                    if (clickCode == 1) {
                        UpdateAppUtils.upDateApp(getMInstance(), url)
                    }
                }
            }, 9)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Events are only forwarded to BaseActivity; this screen adds no handling of its own.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)

    }


}
