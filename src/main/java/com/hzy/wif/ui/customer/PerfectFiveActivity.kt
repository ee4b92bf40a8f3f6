/*
 * Edits a customer's family makeup, occupation, planned buyer count and three yes/no
 * qualifications, then saves them to the server. init reads a CustomerInfoBean.DataBean and a
 * CustomerDictionBean from the launching intent, marks the dictionary entries whose codes match
 * the customer's saved values, builds two four-column selectable grids and fills the count field
 * and radio groups. The selection state is the isSelect flag on the dictionary entries in bean;
 * fimalyList and workList are filled from those entries to back the adapters. saveOrUpdate reads
 * the flags and widgets, posts them, and on code "0" writes them into the model, posts it on
 * EventBus and closes the screen.
 */
package com.hzy.wif.ui.customer

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.PerfectSelectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerDictionBean
import com.hzy.wif.bean.customer.CustomerInfoBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * 完善客户资料
 */
class PerfectFiveActivity : BaseActivity(), View.OnClickListener {

    /**
     * Option dictionary from the "data" extra; its isSelect flags are what saveOrUpdate reads, so
     * every click handler sets them as well as the adapter list.
     */
    private var bean: CustomerDictionBean? = null
    /**
     * Customer record from the "model" extra; it supplies the initial values and the ids sent on
     * save, and is changed in place only after a successful save.
     */
    private var model: CustomerInfoBean.DataBean? = null
    /**
     * Filled once in setFamilyStructure from bean.familyStructure, so index i here and index i
     * there refer to the same option; the click handler uses one position for both.
     */
    var fimalyList = ArrayList<StringSelectModel>()
    var workList = ArrayList<StringSelectModel>()
    var fimalyAdapter: PerfectSelectAdapter? = null
    var workAdapter: PerfectSelectAdapter? = null

    override fun refresh() {

    }

    override fun setLayoutResourceID(): Int = R.layout.activity_perfect_five

    override fun init() {
        setTitleText(getString(R.string.str_add_full_msg))

        // Both extras are required: the !! dereferences below throw if either is missing or null.
        model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        bean = intent.getSerializableExtra("data") as CustomerDictionBean?
        //设置家庭构成
        if (!TextUtils.isEmpty(model!!.family)) {
            // family holds comma-separated codes, e.g. "2,5" marks the entries whose code is "2"
            // and "5"; a code with no matching entry is ignored, and the inner break stops at the
            // first match.
            val array = model!!.family.split(",")
            for (i in array.indices) {
                for (y in bean!!.familyStructure.indices) {
                    if (TextUtils.equals(array[i], bean!!.familyStructure[y].code)) {
                        bean!!.familyStructure[y].isSelect = true
                        break
                    }
                }
            }
        }
        // setFamilyStructure creates fimalyAdapter, so it must run before the showPart call below
        // dereferences it.
        setFamilyStructure()
        // With more than 8 options the toggle label is shown and the grid starts in the partial
        // view, which matches fimalyAll starting false.
        if (bean!!.familyStructure.size > 8) {
            findViewById<TextView>(R.id.tv_perfect_five_fimaly).visibility = View.VISIBLE
            fimalyAdapter!!.showPart(bean!!.familyStructure)
        }
        findViewById<TextView>(R.id.tv_perfect_five_fimaly).setOnClickListener(this@PerfectFiveActivity)
        // work holds a single code, so at most one entry is marked, and only on an exact match.
        if (!TextUtils.isEmpty(model!!.work)) {
            for (i in bean!!.work.indices) {
                if (TextUtils.equals(model!!.work, bean!!.work[i].code)) {
                    bean!!.work[i].isSelect = true
                    break
                }
            }
        }
        // setWork creates workAdapter, so it must run before workAdapter is used below.
        setWork()
        if (bean!!.work.size > 8) {
            findViewById<TextView>(R.id.tv_perfect_five_work).visibility = View.VISIBLE
            workAdapter!!.showPart(bean!!.work)
        }
        findViewById<TextView>(R.id.tv_perfect_five_work).setOnClickListener(this@PerfectFiveActivity)

        findViewById<Button>(R.id.bn_perfect_save).setOnClickListener(this@PerfectFiveActivity)


        //计划购房人数
        findViewById<EditText>(R.id.et_perfect_five_count).setText(model!!.buyersNumber)
        // Only "1" checks the yes button; any other value, including null or empty, checks the no
        // button.
        when (model!!.register) {
            "1" -> findViewById<RadioGroup>(R.id.rg_perfect_five_hu).check(R.id.rb_perfect_five_hu_true)
            else -> findViewById<RadioGroup>(R.id.rg_perfect_five_hu).check(R.id.rb_perfect_five_hu_false)
        }
        when (model!!.socialSecurity) {
            "1" -> findViewById<RadioGroup>(R.id.rg_perfect_five_bao).check(R.id.rb_perfect_five_bao_true)
            else -> findViewById<RadioGroup>(R.id.rg_perfect_five_bao).check(R.id.rb_perfect_five_bao_false)
        }
        when (model!!.buyStatus) {
            "1" -> findViewById<RadioGroup>(R.id.rg_perfect_five_status).check(R.id.rb_perfect_five_status_true)
            else -> findViewById<RadioGroup>(R.id.rg_perfect_five_status).check(R.id.rb_perfect_five_status_false)
        }
    }

    /**
     * These flags record whether each grid currently shows all options; they start false to match
     * the partial view set in init, and each toggle click flips one after swapping the view and
     * label.
     */
    var fimalyAll = false
    var workAll = false
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_perfect_five_fimaly -> {
                if (fimalyAll) {
                    fimalyAdapter!!.showPart(bean!!.familyStructure)
                    findViewById<TextView>(R.id.tv_perfect_five_fimaly).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_five_fimaly).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    fimalyAdapter!!.showAll(bean!!.familyStructure)
                    findViewById<TextView>(R.id.tv_perfect_five_fimaly).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    findViewById<TextView>(R.id.tv_perfect_five_fimaly).text = "收起更多"
                }
                fimalyAll = !fimalyAll
            }
            R.id.tv_perfect_five_work -> {
                if (workAll) {
                    workAdapter!!.showPart(bean!!.work)
                    findViewById<TextView>(R.id.tv_perfect_five_work).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_five_work).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    workAdapter!!.showAll(bean!!.work)
                    findViewById<TextView>(R.id.tv_perfect_five_work).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    findViewById<TextView>(R.id.tv_perfect_five_work).text = "收起更多"
                }
                workAll = !workAll
            }
            R.id.bn_perfect_save -> {
                saveOrUpdate()
            }
        }
    }

    private fun setFamilyStructure() {
        // Four columns with 10dp spacing that also includes the outer edges.
        val manager = GridLayoutManager(this@PerfectFiveActivity, 4)
        findViewById<RecyclerView>(R.id.rv_perfect_five_fimaly).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_perfect_five_fimaly).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10f), true))
        fimalyList.addAll(bean!!.familyStructure)
        fimalyAdapter = PerfectSelectAdapter(this@PerfectFiveActivity, fimalyList)
        findViewById<RecyclerView>(R.id.rv_perfect_five_fimaly).adapter = fimalyAdapter
        // Multi-select: a click flips only the tapped option. The position is applied to both
        // bean.familyStructure and fimalyList, so it must index the full option list.
        fimalyAdapter!!.setOnItemClickListener { _, _, position ->
            if (fimalyList[position].isSelect) {
                bean!!.familyStructure[position].isSelect = false
                fimalyList[position].isSelect = false
            } else {
                bean!!.familyStructure[position].isSelect = true
                fimalyList[position].isSelect = true
            }
            // The whole grid is redrawn, since only the flag on the item changed.
            fimalyAdapter!!.notifyDataSetChanged()
        }
    }

    private fun setWork() {
        val manager = GridLayoutManager(this@PerfectFiveActivity, 4)
        findViewById<RecyclerView>(R.id.rv_perfect_five_work).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_perfect_five_work).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10f), true))
        workList.addAll(bean!!.work)
        workAdapter = PerfectSelectAdapter(this@PerfectFiveActivity, workList)
        findViewById<RecyclerView>(R.id.rv_perfect_five_work).adapter = workAdapter
        // single choice: clear every item, then select the clicked one
        workAdapter!!.setOnItemClickListener { _, _, position ->
            for (i in workList.indices) {
                bean!!.work[i].isSelect = false
                workList[i].isSelect = false
            }
            bean!!.work[position].isSelect = true
            workList[position].isSelect = true
            workAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 保存或者修改
     */
    private fun saveOrUpdate() {
        // Joins the selected family codes in dictionary order with commas, e.g. selected indices 1
        // and 3 with codes "A" and "C" give "A,C"; no selection gives an empty string.
        var family = ""
        val familyIndices = ArrayList<Int>()
        for (i in bean!!.familyStructure.indices) {
            if (bean!!.familyStructure[i].isSelect) {
                familyIndices.add(i)
            }
        }
        for (i in familyIndices) {
            if (family.isNotEmpty()) family += ","
            family += bean!!.familyStructure[i].code
        }
        var work = ""
        val workIndices = ArrayList<Int>()
        for (i in bean!!.work.indices) {
            if (bean!!.work[i].isSelect) {
                workIndices.add(i)
            }
        }
        // Each pass overwrites work, so the last selected code wins; setWork keeps at most one
        // selected, and none leaves work empty.
        for (i in workIndices) {
            work = bean!!.work[i].code
        }
        // The trimmed text is sent as entered; an empty field gives an empty string.
        val buyersNumber = findViewById<EditText>(R.id.et_perfect_five_count).text.toString().trim()
        // Each radio group maps to "1" for its yes button and "0" otherwise, so a group with
        // nothing checked (id -1) also sends "0".
        val register = when (findViewById<RadioGroup>(R.id.rg_perfect_five_hu).checkedRadioButtonId) {
            R.id.rb_perfect_five_hu_true -> "1"
            else -> "0"
        }
        val socialSecurity = when (findViewById<RadioGroup>(R.id.rg_perfect_five_bao).checkedRadioButtonId) {
            R.id.rb_perfect_five_bao_true -> "1"
            else -> "0"
        }
        val buyStatus = when (findViewById<RadioGroup>(R.id.rg_perfect_five_status).checkedRadioButtonId) {
            R.id.rb_perfect_five_status_true -> "1"
            else -> "0"
        }
        // The loading dialog opened here is closed at the start of both callbacks.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // clientId and id come from the model and identify the record; the other parameters carry
        // the values gathered above.
        OkGoRequest.get(mInstance)
                .url(Constants.saveOrUpdate)
                .params("clientId", model!!.clientId)
                .params("id", model!!.id)
                .params("family", family)
                .params("buyersNumber", buyersNumber)
                .params("work", work)
                .params("register", register)
                .params("socialSecurity", socialSecurity)
                .params("buyStatus", buyStatus)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            // A response that cannot be parsed throws here. It is printed and shown
                            // as a failed request, and the screen stays open.
                            val base = Gson().fromJson<BaseBean>(json, BaseBean::class.java)
                            when {
                                // On code "0" the sent values are copied into the model before it
                                // is posted, so a receiver gets the saved state without reloading;
                                // finish runs after the post.
                                TextUtils.equals("0", base.code) -> {
                                    model!!.family = family
                                    model!!.buyersNumber = buyersNumber
                                    model!!.work = work
                                    model!!.register = register
                                    model!!.socialSecurity = socialSecurity
                                    model!!.buyStatus = buyStatus
                                    EventBus.getDefault().post(MessageWrap.getInstance("1", "", "", model))
                                    this@PerfectFiveActivity.finish()
                                }
                                // On code "401" the login-expired dialog is shown and the stored
                                // user info is reset; the screen is not closed.
                                TextUtils.equals("401", base.code) -> {
                                    CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                    UserInfoUtils.resetUserInfo(mInstance)
                                }
                                else -> showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast(getString(R.string.request_server_fail))
                        }
                    }

                    // A network failure only dismisses the dialog and shows a generic message; the
                    // model is not changed and the selections stay, so the user can save again.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

}
