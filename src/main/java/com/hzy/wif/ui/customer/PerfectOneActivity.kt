/*
 * Edits three fields of a customer record (usage, focus factors and intended product) by letting
 * the user pick entries from dictionary lists, then posts the choices to the server. The customer
 * model and the dictionary come in as intent extras. Entries already chosen in the model are
 * marked before three four-column grids are built, each on an adapter list filled from one
 * dictionary list. Item clicks set the selection flags by index on both the dictionary entry and
 * the adapter list. Saving reads the flags from the dictionary alone, writes them into the model
 * on success, broadcasts it, and then either closes or opens the next step.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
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
import kotlinx.android.synthetic.main.activity_perfect_one.*
import org.greenrobot.eventbus.EventBus

/**
 * The layout must contain the three grids, their three expand toggles and the next button whose
 * ids are handled in init and onClick.
 */
class PerfectOneActivity : BaseActivity(), View.OnClickListener {
    private var bean: CustomerDictionBean? = null
    /**
     * Expand state of each grid. It starts false, so the first toggle click calls showAll, and
     * onClick flips the flag after every click.
     */
    var useAll = false
    var focusAll = false
    var intentionAll = false
    /**
     * Adapter data, filled once from the matching dictionary list so that position i in the
     * adapter matches index i in the dictionary list; the click handlers depend on this.
     */
    var useList: ArrayList<StringSelectModel> = ArrayList()
    var focusList: ArrayList<StringSelectModel> = ArrayList()
    var intentionList: ArrayList<StringSelectModel> = ArrayList()
    var focusAdapter: PerfectSelectAdapter? = null
    var intentionAdapter: PerfectSelectAdapter? = null
    var useAdapter: PerfectSelectAdapter? = null
    /**
     * Updated in place only after a successful save, then broadcast and passed to the next screen.
     */
    private var model: CustomerInfoBean.DataBean? = null

    override fun init() {
        titleText = getString(R.string.str_add_full_msg)
        // Used as a save-and-exit action: saveOrUpdate(true) finishes this screen on success
        // without opening the next step.
        val tvTopView = getTopView(1) as TextView

        tvTopView.text = "保存退出"
        tvTopView.setTextColor(ContextCompat.getColor(mInstance!!, R.color.yellow_f9))
        tvTopView.setOnClickListener {
            saveOrUpdate(true)
        }

        // Both extras are required; every later model!! or bean!! throws if either is missing.
        model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        bean = intent.getSerializableExtra("data") as CustomerDictionBean?

        if (!TextUtils.isEmpty(model!!.purpose)) {
            // Usage is single-choice, so only the first entry whose code equals the stored purpose
            // is marked; if nothing matches, nothing is selected.
            for (i in bean!!.housePurpose.indices) {
                if (TextUtils.equals(model!!.purpose, bean!!.housePurpose[i].code)) {
                    bean!!.housePurpose[i].isSelect = true
                    break
                }
            }
        }

        val useRecycler = findViewById<RecyclerView>(R.id.rv_perfect_one_use)
        // Must run before the size check below, because it creates useAdapter, which showPart is
        // then called on.
        setHousePurpose(useRecycler)
        // With more than 8 entries the toggle is shown and the grid starts collapsed; with 8 or
        // fewer, showPart is never called and the grid keeps the full list.
        if (bean!!.housePurpose.size > 8) {
            val useBottomView = findViewById<TextView>(R.id.tv_perfect_one_use)
            useBottomView.visibility = View.VISIBLE
            useAdapter!!.showPart(bean!!.housePurpose)
        }
        findViewById<TextView>(R.id.tv_perfect_one_use).setOnClickListener(this)

        //关注因子
        if (!TextUtils.isEmpty(model!!.focusFactor)) {
            // The stored value is a comma-separated code list; for "a,c" every dictionary entry
            // with code a or c is marked. There is no break, so multiple selections survive. This
            // local focusList shadows the field of the same name.
            val focusList = model!!.focusFactor.split(",")
            for (i in focusList.indices) {
                for (j in bean!!.focusOn.indices) {
                    if (TextUtils.equals(focusList[i], bean!!.focusOn[j].code)) {
                        bean!!.focusOn[j].isSelect = true
                    }
                }
            }
        }
        val focusRecycler = findViewById<RecyclerView>(R.id.rv_perfect_one_focus)
        setFocusOn(focusRecycler)
        if (bean!!.focusOn.size > 8) {
            val focusBottomView = findViewById<TextView>(R.id.tv_perfect_one_focus)
            focusBottomView.visibility = View.VISIBLE
            focusAdapter!!.showPart(bean!!.focusOn)
        }
        findViewById<TextView>(R.id.tv_perfect_one_focus).setOnClickListener(this)

        // 意向产品
        if (!TextUtils.isEmpty(model!!.product)) {
            // Intended product is single-choice like usage, matched against model.product.
            for (i in bean!!.purposeProduct.indices) {
                if (TextUtils.equals(model!!.product, bean!!.purposeProduct[i].code)) {
                    bean!!.purposeProduct[i].isSelect = true
                    break
                }
            }
        }
        val intentionRecycler = findViewById<RecyclerView>(R.id.rv_perfect_one_intention)
        setPurposeProduct(intentionRecycler)
        if (bean!!.purposeProduct.size > 8) {
            val intentionBottomView = findViewById<TextView>(R.id.tv_perfect_one_intention)
            intentionBottomView.visibility = View.VISIBLE
            intentionAdapter!!.showPart(bean!!.purposeProduct)
        }
        findViewById<TextView>(R.id.tv_perfect_one_intention).setOnClickListener(this)

        // Next saves without closing and then continues to PerfectTwoActivity.
        findViewById<Button>(R.id.bn_perfect_one_next).setOnClickListener(this)
    }

    override fun refresh() {}

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_perfect_one
    }

    /**
     * The three toggle branches swap between showPart and showAll on the same dictionary list and
     * switch the label and the down or up icon to match.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_perfect_one_use -> {  //  用途
                if (useAll) {
                    useAdapter!!.showPart(bean!!.housePurpose)
                    tv_perfect_one_use.text = "查看更多"
                    tv_perfect_one_use.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    useAdapter!!.showAll(bean!!.housePurpose)
                    tv_perfect_one_use.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    tv_perfect_one_use.text = "收起更多"
                }
                useAll = !useAll
            }
            R.id.tv_perfect_one_focus -> {   //关注因子
                if (focusAll) {
                    focusAdapter!!.showPart(bean!!.focusOn)
                    tv_perfect_one_focus.text = "查看更多"
                    tv_perfect_one_focus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    focusAdapter!!.showAll(bean!!.focusOn)
                    tv_perfect_one_focus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    tv_perfect_one_focus.text = "收起更多"
                }
                focusAll = !focusAll
            }
            R.id.tv_perfect_one_intention -> { //   意向产品
                if (intentionAll) {
                    intentionAdapter!!.showPart(bean!!.purposeProduct)
                    tv_perfect_one_intention.text = "查看更多"
                    tv_perfect_one_intention.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    intentionAdapter!!.showAll(bean!!.purposeProduct)
                    tv_perfect_one_intention.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    tv_perfect_one_intention.text = "收起更多"
                }
                intentionAll = !intentionAll
            }
            R.id.bn_perfect_one_next -> {  //下一步
                // Passing false makes a successful save open the next step before finishing.
                saveOrUpdate(false)
            }
        }
    }

    /**
     * Single-choice grid: a click clears every flag and then sets only the clicked one.
     */
    private fun setHousePurpose(recyclerView: RecyclerView) {  //用途
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10f), true))
        useList.addAll(bean!!.housePurpose)
        useAdapter = PerfectSelectAdapter(this, useList)
        recyclerView.adapter = useAdapter
        useAdapter!!.setOnItemClickListener { _, _, position ->
            for (i in 0..(useList.size - 1)) {
                bean!!.housePurpose[i].isSelect = false
                useList[i].isSelect = false
            }
            bean!!.housePurpose[position].isSelect = true
            useList[position].isSelect = true
            // Redraws the whole grid, because the previously selected cell changes as well as the
            // clicked one.
            useAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Single-choice like usage: each click clears every flag and sets only the clicked entry.
     */
    private fun setPurposeProduct(recyclerView: RecyclerView) {  //意向产品
        intentionList.addAll(bean!!.purposeProduct)
        val layoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10f), true))
        intentionAdapter = PerfectSelectAdapter(this, intentionList)
        recyclerView.adapter = intentionAdapter
        intentionAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0..(intentionList.size - 1)) {
                bean!!.purposeProduct[i].isSelect = false
                intentionList[i].isSelect = false
            }
            bean!!.purposeProduct[position].isSelect = true
            intentionList[position].isSelect = true
            intentionAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Multi-choice grid: a click toggles only the clicked entry and leaves the others alone.
     */
    private fun setFocusOn(recyclerView: RecyclerView) {   //关注因子
        focusList.addAll(bean!!.focusOn)
        val layoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10f), true))
        focusAdapter = PerfectSelectAdapter(this, focusList)
        recyclerView.adapter = focusAdapter
        focusAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (focusList[position].isSelect) {//已经选中
                bean!!.focusOn[position].isSelect = false
                focusList[position].isSelect = false
            } else {
                bean!!.focusOn[position].isSelect = true
                focusList[position].isSelect = true
            }
            focusAdapter!!.notifyDataSetChanged()
        }
    }

    //保存修改
    private fun saveOrUpdate(close: Boolean) {
        // An empty string is sent for any group with nothing selected.
        var purpose: String
        var focusFactor = ""
        var product = ""
        purpose = ""
        // No break here, so if several usage entries were flagged the last one wins; the click
        // handler keeps it to one.
        for (i in bean!!.housePurpose.indices) {
            if (bean!!.housePurpose[i].isSelect) {
                purpose = bean!!.housePurpose[i].code
            }
        }
        for (i in bean!!.focusOn.indices) {
            if (bean!!.focusOn[i].isSelect) {
                // Each code is followed by a comma: selecting a and b gives "a,b,", which the trim
                // below turns into "a,b".
                focusFactor += bean!!.focusOn[i].code + ","
            }
        }
        // The guard skips the trim when nothing was selected, since substring(0, -1) would throw.
        if (!TextUtils.isEmpty(focusFactor)) {
            focusFactor = focusFactor.substring(0, focusFactor.length - 1)
        }
        for (i in bean!!.purposeProduct.indices) {
            if (bean!!.purposeProduct[i].isSelect) {
                product = bean!!.purposeProduct[i].code
            }
        }

        // The loading dialog is dismissed in both callbacks, whatever the outcome.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // clientId and id both come from the incoming model; the choice values are the codes
        // collected above.
        OkGoRequest.get(mInstance)
                .url(Constants.saveOrUpdate)
                .params("clientId", model!!.clientId)
                .params("id", model!!.id)
                .params("purpose", purpose)
                .params("focusFactor", focusFactor)
                .params("product", product)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // A parse error is printed and shown as a failed request. The screen stays
                        // open.
                        try {
                            // The response code is a string. "0" means success and "401" means an
                            // expired login; any other code shows the server message.
                            val baseBean = Gson().fromJson(json, BaseBean::class.java)
                            if (TextUtils.equals("0", baseBean.code)) {
                                // The model is written only on success, so a failed save leaves it
                                // holding the values it arrived with.
                                model!!.purpose = purpose
                                model!!.focusFactor = focusFactor
                                model!!.product = product
                                // Subscribers receive the updated model under the "1" tag.
                                EventBus.getDefault().post(MessageWrap.getInstance("1", "", "", model))
                                // On a save from the next button, the next step gets the updated
                                // model and the same dictionary, selection flags included. This
                                // screen finishes in either case.
                                if (!close) {
                                    val intent = Intent(mInstance, PerfectTwoActivity::class.java)
                                    intent.putExtra("model", model)
                                    intent.putExtra("data", bean)
                                    startActivity(intent)
                                }
                                finish()
                            } else if (TextUtils.equals("401", baseBean.code)) {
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

                    // errCode and errMsg are ignored; a transport failure always shows the generic
                    // failure toast, and the model is left unchanged.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

}
