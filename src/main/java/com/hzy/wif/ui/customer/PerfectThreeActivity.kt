/*
 * Lets the user pick one option each for marital status, purchase budget and desired area, and
 * saves the chosen codes for a customer. init reads the customer record and option dictionary from
 * the Intent and preselects the options matching the record's stored codes. It then builds one
 * four-column grid per list, with a toggle for lists longer than eight entries. The isSelect flags
 * on the dictionary lists are the shared selection state: item clicks write them and saveOrUpdate
 * reads them. After a successful save the record is updated and broadcast, then the screen either
 * closes or moves on to PerfectFourActivity.
 */
package com.hzy.wif.ui.customer

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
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

import kotlinx.android.synthetic.main.activity_perfect_three.*

import org.greenrobot.eventbus.EventBus

class PerfectThreeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Option dictionary from the "data" extra. The isSelect flags in its three lists are what
     * saveOrUpdate reads, and the whole object, flags included, is forwarded to the next screen.
     */
    private var bean: CustomerDictionBean? = null
    /**
     * Customer record from the "model" extra. It supplies id, clientId and the initial codes, and
     * is changed only after the server accepts a save.
     */
    private var model: CustomerInfoBean.DataBean? = null
    /**
     * Each list is filled once from the matching dictionary list in its set* method and backs that
     * grid's adapter.
     */
    var marriageList = arrayListOf<StringSelectModel>()
    var priceList = arrayListOf<StringSelectModel>()
    var areaList = arrayListOf<StringSelectModel>()
    /**
     * False means the grid is in the state set by showPart; each tap on the matching toggle flips
     * the flag.
     */
    var marriageAll = false //是否是查看更多
    var priceAll = false
    var areaAll = false
    var marriageAdapter: PerfectSelectAdapter? = null
    var priceAdapter: PerfectSelectAdapter? = null
    var areaAdapter: PerfectSelectAdapter? = null
    override fun init() {
        setTitleText(getString(R.string.str_add_full_msg))
        // Top view index 1 becomes a save-and-exit action: saveOrUpdate(true) saves and finishes
        // without opening the next step.
        val title: TextView = getTopView(1) as TextView
        title.text = "保存退出"
        title.setTextColor(ContextCompat.getColor(getMInstance()!!, R.color.yellow_f9))
        title.setOnClickListener {
            saveOrUpdate(true)
        }
        // Both extras are force-unwrapped below, so init throws if either is absent.
        model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        bean = intent.getSerializableExtra("data") as CustomerDictionBean?

        //婚姻状况默认选择
        if (!TextUtils.isEmpty(model!!.maritalStatus)) {
            // Only the first option whose code equals the stored status is flagged. An unmatched
            // or empty code leaves nothing selected, and saveOrUpdate then sends an empty string.
            for (i in 0 until bean!!.maritalState.size) {
                if (TextUtils.equals(model!!.maritalStatus, bean!!.maritalState[i].code)) {
                    bean!!.maritalState[i].isSelect = true
                    break
                }
            }
        }
        // setMaritalState must run before the size check below because it creates marriageAdapter.
        // Calling showPart earlier would hit a null adapter.
        setMaritalState()
        //设置其他显隐
        if (bean!!.maritalState.size > 8) {
            //设置查看更多等显示
            tv_perfect_three_marriage.visibility = View.VISIBLE
            // With 9 or more options the toggle is shown and the grid starts in part mode.
            // marriageAll stays false, so the first tap calls showAll.
            marriageAdapter!!.showPart(bean!!.maritalState)
        }
        tv_perfect_three_marriage.setOnClickListener(this)

        //购房预算金额默认选择
        if (!TextUtils.isEmpty(model!!.purposePrice)) {
            for (i in 0 until bean!!.purposePrice.size) {
                if (TextUtils.equals(model!!.purposePrice, bean!!.purposePrice[i].code)) {
                    bean!!.purposePrice[i].isSelect = true
                    break
                }
            }
        }
        // setPurposePrice creates priceAdapter, so it must precede the showPart call below.
        setPurposePrice()
        // Same preselect-then-build rule as marital status, applied to the budget list.
        if (bean!!.purposePrice.size > 8) {
            //设置查看更多等显示
            tv_perfect_three_price.visibility = View.VISIBLE
            priceAdapter!!.showPart(bean!!.purposePrice)
        }
        tv_perfect_three_price.setOnClickListener(this)
        //期望区域默认选择
        if (!TextUtils.isEmpty(model!!.purposeArea)) {
            for (i in 0 until bean!!.purposeArea.size) {
                if (TextUtils.equals(model!!.purposeArea, bean!!.purposeArea[i].code)) {
                    bean!!.purposeArea[i].isSelect = true
                    break
                }
            }
        }
        // setPurposeArea creates areaAdapter, so it must precede the showPart call below.
        setPurposeArea()
        // Same rule for the area list. The threshold is again more than 8 entries.
        if (bean!!.purposeArea.size > 8) {
            //设置查看更多等显示
            tv_perfect_three_area.visibility = View.VISIBLE
            areaAdapter!!.showPart(bean!!.purposeArea)
        }
        tv_perfect_three_area.setOnClickListener(this)
        bn_perfect_three_next.setOnClickListener(this)
    }

    override fun refresh() {

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_perfect_three
    }

    /**
     * Each toggle branch acts on its current flag and flips it only afterwards. Example:
     * marriageAll false → showAll, up icon and collapse text, then the flag becomes true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_perfect_three_marriage -> {
                if (marriageAll) {
                    //查看全部 查看部分
                    marriageAdapter!!.showPart(bean!!.maritalState)
                    tv_perfect_three_marriage.text = "查看更多"
                    tv_perfect_three_marriage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_down_icon, 0)
                } else {
                    //查看部分 查看全部
                    marriageAdapter!!.showAll(bean!!.maritalState)
                    tv_perfect_three_marriage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_up_icon, 0)
                    tv_perfect_three_marriage.text = "收起更多"
                }
                marriageAll = !marriageAll
            }
            R.id.tv_perfect_three_price -> {
                if (priceAll) {
                    //查看全部 查看部分
                    priceAdapter!!.showPart(bean!!.purposePrice)
                    tv_perfect_three_price.text = "查看更多"
                    tv_perfect_three_price.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_down_icon, 0)
                } else {
                    //查看部分 查看全部
                    priceAdapter!!.showAll(bean!!.purposePrice)
                    tv_perfect_three_price.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_up_icon, 0)
                    tv_perfect_three_price.text = "收起更多"
                }
                priceAll = !priceAll
            }
            R.id.tv_perfect_three_area -> {
                if (areaAll) {
                    //查看全部 查看部分
                    areaAdapter!!.showPart(bean!!.purposeArea)
                    tv_perfect_three_area.text = "查看更多"
                    tv_perfect_three_area.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_down_icon, 0)
                } else {
                    //查看部分 查看全部
                    areaAdapter!!.showAll(bean!!.purposeArea)
                    tv_perfect_three_area.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.mipmap.dack_up_icon, 0)
                    tv_perfect_three_area.text = "收起更多"
                }
                areaAll = !areaAll
            }
            R.id.bn_perfect_three_next -> {
                // False means that after a successful save the next step is opened before this
                // screen finishes.
                saveOrUpdate(false)
            }
        }
    }


    /**
     * Builds the marital-status grid: 4 columns with 10dp spacing, backed by a copy of the
     * dictionary list. The click handler enforces single selection by clearing every flag and then
     * setting the tapped one.
     */
    private fun setMaritalState() {
        val layoutManager = GridLayoutManager(this, 4)
        rv_perfect_three_marriage.layoutManager = layoutManager
        // Each call adds another decoration, so this method is called only once, from init.
        rv_perfect_three_marriage.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(getMInstance(), 10.0f), true))
        //放入
        marriageList.addAll(bean!!.maritalState)
        marriageAdapter = PerfectSelectAdapter(this, marriageList)
        rv_perfect_three_marriage.adapter = marriageAdapter
        // position indexes both marriageList and bean.maritalState, so the adapter's rows must
        // keep the dictionary's order.
        marriageAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until marriageList.size) {
                bean!!.maritalState[i].isSelect = false
                marriageList[i].isSelect = false
            }
            bean!!.maritalState[position].isSelect = true
            marriageList[position].isSelect = true
            // The whole grid is redrawn because the previous selection could be at any position.
            marriageAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same single-selection grid as setMaritalState, for the budget options.
     */
    private fun setPurposePrice() {
        val layoutManager = GridLayoutManager(this, 4)
        rv_perfect_three_price.layoutManager = layoutManager
        rv_perfect_three_price.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(getMInstance(), 10.0f), true))
        //放入
        priceList.addAll(bean!!.purposePrice)
        priceAdapter = PerfectSelectAdapter(this, priceList)
        rv_perfect_three_price.adapter = priceAdapter
        priceAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until priceList.size) {
                bean!!.purposePrice[i].isSelect = false
                priceList[i].isSelect = false
            }
            bean!!.purposePrice[position].isSelect = true
            priceList[position].isSelect = true
            priceAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same single-selection grid as setMaritalState, for the area options.
     */
    private fun setPurposeArea() {
        val layoutManager = GridLayoutManager(this, 4)
        rv_perfect_three_area.layoutManager = layoutManager
        rv_perfect_three_area.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(getMInstance(), 10.0f), true))
        //放入
        areaList.addAll(bean!!.purposeArea)
        areaAdapter = PerfectSelectAdapter(this, areaList)
        rv_perfect_three_area.adapter = areaAdapter
        areaAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until areaList.size) {
                bean!!.purposeArea[i].isSelect = false
                areaList[i].isSelect = false
            }
            bean!!.purposeArea[position].isSelect = true
            areaList[position].isSelect = true
            areaAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Reads the selected code from each list, posts all three with the record's ids, and on
     * success updates and broadcasts the record. isClose picks between finishing and continuing to
     * PerfectFourActivity.
     */
    private fun saveOrUpdate(isClose: Boolean) {
        var maritalStatus = ""
        // If several options were flagged, the last one in list order wins. With none flagged the
        // empty string is sent.
        for (index in (0 until bean!!.maritalState.size).filter { bean!!.maritalState[it].isSelect }) {
            maritalStatus = bean!!.maritalState[index].code
        }
        var purposePrice = ""
        for (index in (0 until bean!!.purposePrice.size).filter { bean!!.purposePrice[it].isSelect }) {
            purposePrice = bean!!.purposePrice[index].code
        }
        var purposeArea = ""
        for (index in (0 until bean!!.purposeArea.size).filter { bean!!.purposeArea[it].isSelect }) {
            purposeArea = bean!!.purposeArea[index].code
        }
        // The loading dialog is cancelled first in both onSuccess and onFailure, so it never
        // outlives the request.
        ViewUtils.createLoadingDialog(getMInstance(), getString(R.string.loading))
        OkGoRequest.get(getMInstance())
                .url(Constants.saveOrUpdate)
                .params("clientId", model!!.clientId)
                .params("id", model!!.id)
                .params("maritalStatus", maritalStatus)
                .params("purposePrice", purposePrice)
                .params("purposeArea", purposeArea)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(responseInfo: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val baseBean = Gson().fromJson(responseInfo, BaseBean::class.java)
                            // "0" means success. The record takes the new codes only here, so a
                            // rejected or failed save leaves it unchanged.
                            if (TextUtils.equals("0", baseBean.code)) {
                                model!!.maritalStatus = maritalStatus
                                model!!.purposePrice = purposePrice
                                model!!.purposeArea = purposeArea
                                // Listeners receive the updated record under type "1".
                                EventBus.getDefault().post(MessageWrap.getInstance("1", "", "", model))
                                // Both paths finish this screen. Only the non-close path first
                                // starts the next step, carrying the same record and dictionary.
                                if (!isClose) {
                                    var intent = Intent(getMInstance(), PerfectFourActivity::class.java)
                                    intent.putExtra("model", model)
                                    intent.putExtra("data", bean)
                                    startActivity(intent)
                                }
                                finish()
                            } else if (TextUtils.equals("401", baseBean.code)) {
                                // A "401" code shows the login-timeout dialog and resets stored
                                // user info. The screen stays open.
                                CommonUtil.showDialog(getMInstance(), getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(getMInstance())
                            } else {
                                // Any other code shows the server's msg text.
                                showToast(baseBean.msg)
                            }
                        } catch (e: Exception) {
                            // A response that fails to parse ends here and shows the generic
                            // request-failure message.
                            e.printStackTrace()
                            showToast(getString(R.string.request_server_fail))
                        }
                    }

                    // Transport-level failures show the same generic message, and no field of the
                    // record changes.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
