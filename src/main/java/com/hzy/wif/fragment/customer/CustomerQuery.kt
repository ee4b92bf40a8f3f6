/*
 * Runs as one of three screens chosen by the "type" extra: customer search (the default),
 * transferring a client to another adviser ("1"), or assigning a case to an adviser ("2"). A key
 * typed in phoneET goes, on the keyboard search action or a checkTV tap, either to the customer
 * query or to the adviser query. Each successful query puts a new adapter on rcv and wires row
 * taps to confirm dialogs that post inform, temporary or newuser requests, or that open another
 * copy of this screen in mode "1". The clientId field is shared between these steps: it comes from
 * the intent in modes "1" and "2", and row taps in search mode overwrite it. Every request shows
 * the loading dialog first, and both its success and failure callbacks close it.
 */
package com.hzy.wif.fragment.customer

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.hzy.wif.R
import com.hzy.wif.adapter.daiban.CustomerQueryAdapter
import com.hzy.wif.adapter.daiban.SelectUserAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.CustomerQueryBean
import com.hzy.wif.bean.SelectUserBean
import com.hzy.wif.callBack.DialogClickListener
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.daiban.AddCustomer
import com.hzy.wif.ui.daiban.AddPhoneCustomer
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.DialogUtils
import com.hzy.wif.utils.ToastUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_customer_query.*
import org.json.JSONObject

/**
 * 客户查询
 */
class CustomerQuery : BaseActivity() {

    /**
     * Mode switch read once in init and checked again by both search triggers, onResume and the
     * row handlers; any value other than "1" or "2", including null when the extra is missing,
     * gives customer search.
     */
    var type: String? = ""  //1 -> 转咨询 2 -> 案例分配 默认 -> 客户查询
    /**
     * Client that temporary posts. It is filled from the intent in modes "1" and "2", and set from
     * the tapped row in search mode before inform or before a mode "1" screen is opened.
     */
    var clientId: String? = ""

    override fun init() {
        // getStringExtra yields null when the extra is absent, and null matches neither branch
        // below, so the screen falls back to customer search.
        type = intent.getStringExtra("type")
        rcv.layoutManager = LinearLayoutManager(mInstance, RecyclerView.VERTICAL, false)
        if (type == "1") {
            /** 转咨询 */
            setTitleText(getString(R.string.str_switch_guwen))
            // The client being transferred. Later, temporary sends this value together with the
            // adviser the user picks.
            clientId = intent.getStringExtra("clientId")
            phoneET.hint = getString(R.string.str_hint_guwen)
        } else if (type == "2") {
            /** 案例分配 */
            setTitleText(getString(R.string.str_distribution_customer))
            phoneET.hint = getString(R.string.str_hint_guwen)
            clientId = intent.getStringExtra("clientId")
            // The header is shown only in case-assignment mode. newuser later reads its cName and
            // cMobile text as the request's name and phone, so these views are where that data
            // comes from.
            headersl.visibility = View.VISIBLE
            cName.text = intent.getStringExtra("name")
            cMobile.text = intent.getStringExtra("phone")
        } else {
            /** 客户查询 */
            setTitleText(getString(R.string.str_customer_search))
            phoneET.hint = getString(R.string.str_hint_customer)
        }
        phoneET.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed by returning true; any other editor action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key = phoneET.text.toString().trim()
                    // Adviser modes query even with an empty key, as onResume does, while customer
                    // search ignores an empty key without any message.
                    if (type == "1" || type == "2") {
                        selectUser(key)
                    } else {
                        if (key.isNotEmpty()) {
                            selectClient(key)
                        }
                    }
                    return true
                }
                return false
            }
        })
        phoneET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit hides both add-customer buttons. Their click listeners hold the key of
                // the search that showed them, so hiding them stops a stale key from reaching the
                // add screens.
                tv_cq_add.visibility = View.GONE
                tv_cq_add2.visibility = View.GONE
            }
        })

        // Same dispatch as the keyboard search action, so both triggers behave identically.
        checkTV.setOnClickListener {
            val key = phoneET.text.toString().trim()
            if (type == "1" || type == "2") {
                selectUser(key)
            } else {
                if (key.isNotEmpty()) {
                    selectClient(key)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Adviser modes reload the full list with an empty key every time the screen resumes,
        // which includes the first display right after init.
        if (type == "1" || type == "2") {
            selectUser("")
        }
    }

    override fun onMessageEvent(event: Any) {
        // The screen closes only on this exact string event; all other events are ignored.
        if (event is String && event == "CustomerQueryFinish") {
            finish()
        }
    }

    /**
     * 查询客户信息
     */
    private fun selectClient(content: String) {
        // Opened before the request; both onSuccess and onFailure below cancel it.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")
        OkGoRequest.get(mInstance).url(Constants.selectClient)
            .params("content", content).params("projectId", projectId)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    ViewUtils.cancelLoadingDialog()
                    // Only code "0" builds a result list; "-1" is handled in the else-if branch,
                    // and any other code leaves the screen as it was.
                    val code = CommonUtil.getCode(result, mInstance)
                    if (code == "0") {
                        val bean = JSON.parseObject(result, CustomerQueryBean::class.java)
                        val adapter = CustomerQueryAdapter()
                        // The empty view is set on every new adapter, so a null or empty result
                        // shows the include_empty layout instead of a blank list.
                        adapter.setEmptyView(R.layout.include_empty, rcv)
                        // A null list and an empty list are both handed over as null, which leaves
                        // only the empty view visible.
                        if (bean.data == null || bean.data.isEmpty()) {
                            adapter.setNewData(null)
                        } else {
                            adapter.setNewData(bean.data)
                        }
                        // Each search replaces the previous adapter, so old rows and their click
                        // listeners are dropped.
                        rcv.adapter = adapter
                        adapter.setOnItemChildClickListener { _, view, position ->
                            when (view.id) {
                                R.id.callPhoneIV -> { //打电话
                                    // Any exception while reading the row or starting the dialer
                                    // is swallowed, and then no dial screen appears.
                                    try {
                                        val data = adapter.data[position]
                                        val phone = data.phone
                                        if (phone != null && phone.isNotEmpty()) {
                                            val intent = Intent(Intent.ACTION_DIAL);
                                            intent.data = Uri.parse("tel:$phone")
                                            startActivity(intent)
                                        }
                                    } catch (e: Exception) {

                                    }
                                }
                                R.id.talkTV -> {
                                    val data = bean.data[position]
                                    // caseState 1 asks for confirmation and then calls inform for
                                    // that client; every other caseState opens this activity in
                                    // mode "1" to pick a new adviser for the client.
                                    if (data.caseState == 1) { //通知顾问
                                        DialogUtils.createDialog(
                                            mInstance,
                                            "",
                                            getString(R.string.str_dlg_guwen),
                                            "",
                                            "",
                                            object : DialogClickListener {
                                                override fun click(result: String?, which: Int) {
                                                    // Only which == 1 acts; any other button value
                                                    // closes the dialog with no request.
                                                    if (which == 1) {
                                                        clientId = adapter.data[position].id
                                                        // Passes the field that was just set, so clientId
                                                        // keeps the last informed client.
                                                        inform(clientId)
                                                    }
                                                }
                                            },
                                            5
                                        )
                                    } else {  //转咨询
                                        clientId = adapter.data[position].id
                                        val intent =
                                            Intent(this@CustomerQuery, CustomerQuery::class.java)
                                        // The new copy starts in transfer mode with this client,
                                        // and its onResume lists advisers straight away.
                                        intent.putExtra("type", "1")
                                        intent.putExtra("clientId", clientId)
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                        // A successful search hides the add buttons even if an earlier "-1" result
                        // had shown them.
                        tv_cq_add.visibility = View.GONE
                        tv_cq_add2.visibility = View.GONE
                    } else if (JSONObject(result).optString("code") == "-1") {
                        tv_cq_add.visibility = View.VISIBLE
                        // The second button appears only when the stored receptionLd value equals
                        // "1"; otherwise only the first is shown.
                        if (UserInfoUtils.getUserInfo(mInstance, "receptionLd") == "1") {
                            //临时接待
                            tv_cq_add2.visibility = View.VISIBLE
                        }
                        // These listeners capture this search's content, so the add screen
                        // receives the key that produced the "-1" result, with "CustomerQuery" as
                        // the from marker.
                        tv_cq_add.setOnClickListener {//添加安全客户
                            val intent = Intent(mInstance, AddCustomer::class.java)
                            intent.putExtra("phoneOrName", content)
                            intent.putExtra("from", "CustomerQuery")
                            startActivity(intent)
                        }

                        tv_cq_add2.setOnClickListener { //添加临时客户
                            val intent = Intent(mInstance, AddPhoneCustomer::class.java)
                            intent.putExtra("phoneOrName", content)
                            intent.putExtra("from", "CustomerQuery")
                            startActivity(intent)
                        }
                    }
                }

                // On a network failure the dialog closes and a generic toast appears; the current
                // list and buttons stay unchanged.
                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }

            })
    }

    /**
     * 通知顾问
     */
    fun inform(clientId: String?) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.inform).params("clientId", clientId)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    ViewUtils.cancelLoadingDialog()
                    // The response is parsed directly here; both branches below toast the server's
                    // msg, so success and error look the same to the user.
                    val json = JSONObject(result)
                    val code = json.optString("code")
                    if (code == "0") {
                        ToastUtil.myToast(mInstance, json.optString("msg"))
                    } else {
                        ToastUtil.myToast(mInstance, json.optString("msg"))
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }

            })
    }

    /**
     * 查询用户信息
     */
    private fun selectUser(content: String) {
        // Read before the request and sent as projectId, like in the customer query, so both
        // queries are limited to the stored project.
        val projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.selectUser)
            .params("content", content, true)
            .params("projectId", projectId)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    ViewUtils.cancelLoadingDialog()
                    // Parsed before the code check so the else branch can show the server's msg.
                    val json = JSONObject(result)
                    val code = CommonUtil.getCode(result, mInstance)
                    if (code == "0") {
                        val bean = JSON.parseObject(result, SelectUserBean::class.java)
                        val adapter = SelectUserAdapter()
                        // The adapter receives the current mode along with the rows.
                        adapter.setType(type)
                        adapter.setEmptyView(R.layout.include_empty, rcv)
                        adapter.setNewData(bean.data)
                        rcv.adapter = adapter
                        adapter.setOnItemChildClickListener { _, view, position ->
                            when (view!!.id) {
                                R.id.receptionTV -> {
                                    // Mode "1" confirms and then calls temporary with the chosen
                                    // adviser; mode "2" confirms and then calls newuser; any other
                                    // type ignores the tap.
                                    when (type) {
                                        "1" -> { //转案例
                                            DialogUtils.createDialog(
                                                mInstance,
                                                "",
                                                getString(R.string.str_let_guwen)
                                                        + " " + bean.data[position].name
                                                        + " " + getString(R.string.str_linshi),
                                                "",
                                                "",
                                                object : DialogClickListener {
                                                    override fun click(result: String?, which: Int) {
                                                        if (which == 1) {
                                                            // The chosen adviser's id goes to temporary, which
                                                            // pairs it with the clientId field from this
                                                            // screen's intent.
                                                            val userId = adapter.data[position].id
                                                            temporary(userId)
                                                        }
                                                    }
                                                },
                                                5
                                            )
                                        }
                                        "2" -> { //案例分配
                                            DialogUtils.createDialog(
                                                mInstance,
                                                "",
                                                (getString(R.string.str_dlg_distribution)
                                                        + " " + bean.data[position].name + " ?"),
                                                "",
                                                "",
                                                object : DialogClickListener {
                                                    override fun click(result: String?, which: Int) {
                                                        if (which == 1) {
                                                            // Any exception from the row lookup or from starting
                                                            // newuser is shown as toast text rather than ending
                                                            // the handler.
                                                            try {
                                                                val userId = bean.data[position].id
                                                                newuser(userId)
                                                            } catch (e: Exception) {
                                                                showToast(e.toString())
                                                            }
                                                        }
                                                    }
                                                },
                                                5
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtil.myToast(mInstance, json.optString("msg"))
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }

            })
    }

    /**
     * 转咨询
     */
    fun temporary(userId: String?) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // clientId here is the field, not a parameter, so this request depends on the value init
        // read from the intent in mode "1".
        OkGoRequest.get(mInstance).url(Constants.temporary)
            .params("clientId", clientId)
            .params("userId", userId)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    ViewUtils.cancelLoadingDialog()
                    val json = JSONObject(result)
                    val code = json.optString("code")
                    if (code == "0") {
                        // Code "0" shows a fixed success text; any other code shows the server's
                        // msg.
                        ToastUtil.myToast(mInstance, getString(R.string.str_notice_success))
                    } else {
                        ToastUtil.myToast(mInstance, json.optString("msg"))
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }
            })
    }

    /**
     *  案例分配
     */
    fun newuser(userId: String?) {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        val projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")
        // Name and phone come from the header views filled in mode "2"; in other modes those views
        // keep their layout text.
        OkGoRequest.get(mInstance).url(Constants.newuser)
            .params("name", cName.text.toString())
            .params("phone", cMobile.text.toString())
            .params("projectId", projectId)
            .params("userId", userId)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    ViewUtils.cancelLoadingDialog()
                    // Parsing is wrapped because JSONObject throws on a null or non-JSON body; the
                    // exception text is then shown as a toast.
                    try {
                        val json = JSONObject(result)
                        val code = json.optString("code")
                        if (code == "0") {
                            ToastUtil.myToast(mInstance, getString(R.string.str_notice_success))
                        } else {
                            ToastUtil.myToast(mInstance, json.optString("msg"))
                        }
                    } catch (e: Exception) {
                        showToast(e.toString())
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }
            })
    }

    /**
     * Empty override; this screen reloads through onResume and the search triggers instead.
     */
    override fun refresh() {
    }

    /**
     * Layout supplied to the base activity, which inflates it; rcv, phoneET and the other
     * synthetic views come from it.
     */
    override fun setLayoutResourceID(): Int {
        return R.layout.activity_customer_query
    }
}
