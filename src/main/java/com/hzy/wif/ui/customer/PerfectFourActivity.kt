/*
 * Lets the user pick a customer's intended room types, intended floors and one industry from three
 * option grids, then sends the choices to the server. init reads the customer record and the
 * option dictionary from the intent, pre-selects options whose codes the record already holds, and
 * builds one adapter per grid. The selection is held in the isSelect flags of the dictionary
 * entries, which each grid's click handler updates and saveOrUpdate reads to build comma-separated
 * code strings. After a success code the record is updated and posted on EventBus, and the
 * activity then either finishes or opens the next step with the same two extras.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.customer.PerfectSelectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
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

class PerfectFourActivity : BaseActivity(), View.OnClickListener {
    /**
     * Customer record from the "model" extra; its three purpose fields are overwritten only after
     * a successful save and then passed on.
     */
    private var model: CustomerInfoBean.DataBean? = null
    /**
     * Option dictionary from the "data" extra; the isSelect flags on its entries are the selection
     * state that saveOrUpdate reads and that is forwarded to the next step.
     */
    private var bean: CustomerDictionBean? = null

    var roomAdapter: PerfectSelectAdapter? = null
    /**
     * Backing list for roomAdapter, filled once from bean!!.purposeHouseType; the click handler
     * uses one position to index both lists, so they are expected to line up entry for entry.
     */
    var roomList: ArrayList<StringSelectModel> = arrayListOf()
    /**
     * True while the full room list is shown; it starts false to match the partial view that init
     * sets when there are more than 8 options.
     */
    var roomAll: Boolean = false

    var floorAdapter: PerfectSelectAdapter? = null
    var floorList: ArrayList<StringSelectModel> = arrayListOf()
    var floorAll: Boolean = false

    var industryAdapter: PerfectSelectAdapter? = null
    var industryList: ArrayList<StringSelectModel> = arrayListOf()
    var industryAll: Boolean = false

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_perfect_four
    }

    override fun init() {
        setTitleText(getString(R.string.str_add_full_msg))
        // The top-bar view is relabelled and wired to saveOrUpdate(true), which saves and finishes
        // without opening the next step.
        val tv = getTopView(1) as TextView
        tv.text = "保存退出"
        tv.setTextColor(ContextCompat.getColor(mInstance!!, R.color.yellow_f9))
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveOrUpdate(true)
            }
        })

        // Both extras are read as nullable but dereferenced with !! below, so a missing extra
        // throws here at start-up.
        model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        bean = intent.getSerializableExtra("data") as CustomerDictionBean?

        if (!TextUtils.isEmpty(model!!.purposeRoom)) {
            // A stored value such as "a,b" splits into ["a","b"], and each code marks the first
            // dictionary entry with that code; the break stops at that match, and codes with no
            // entry are ignored.
            val list = model!!.purposeRoom.split(",")
            for (index in list.indices)
                for (j in 0 until bean!!.purposeHouseType.size)
                    if (TextUtils.equals(list[index], bean!!.purposeHouseType[j].code)) {
                        bean!!.purposeHouseType[j].isSelect = true
                        break
                    }
        }
        // setPurposeHouseType must run before showPart below, because roomAdapter is only created
        // inside setPurposeHouseType and is null until then.
        setPurposeHouseType()
        // With more than 8 options the toggle label is shown and the grid starts in partial view;
        // with 8 or fewer the label keeps its layout visibility and the grid shows the whole list.
        if (bean!!.purposeHouseType.size > 8) {
            val tv = findViewById<TextView>(R.id.tv_perfect_four_room)
            tv.visibility = View.VISIBLE
            roomAdapter!!.showPart(bean!!.purposeHouseType)
        }
        findViewById<TextView>(R.id.tv_perfect_four_room).setOnClickListener(this)

        if (!TextUtils.isEmpty(model!!.purposeFloor)) {
            val list = model!!.purposeFloor.split(",")
            for (index in list.indices)
                for (j in 0 until bean!!.purposeFloor.size)
                    if (TextUtils.equals(list[index], bean!!.purposeFloor[j].code)) {
                        bean!!.purposeFloor[j].isSelect = true
                        break
                    }
        }
        setPurposeFloor()
        if (bean!!.purposeFloor.size > 8) {
            val tv = findViewById<TextView>(R.id.tv_perfect_four_floor)
            tv.visibility = View.VISIBLE
            floorAdapter!!.showPart(bean!!.purposeFloor)
        }
        findViewById<TextView>(R.id.tv_perfect_four_floor).setOnClickListener(this)

        // Industry is stored as one code, so it is compared whole rather than split on commas.
        if (!TextUtils.isEmpty(model!!.industry)) {
            for (index in 0 until bean!!.industry.size)
                if (TextUtils.equals(model!!.industry, bean!!.industry[index].code)) {
                    bean!!.industry[index].isSelect = true
                    break
                }
        }
        // As with rooms, setIndustry has to create industryAdapter before showPart is called on it.
        setIndustry()
        if (bean!!.industry.size > 8) {
            val tv = findViewById<TextView>(R.id.tv_perfect_four_industry)
            tv.visibility = View.VISIBLE
            industryAdapter!!.showPart(bean!!.industry)
        }
        findViewById<TextView>(R.id.tv_perfect_four_industry).setOnClickListener(this)

        findViewById<Button>(R.id.bn_perfect_four_next).setOnClickListener(this)
    }

    /**
     * Each toggle label switches its grid between showPart and showAll and swaps the text and
     * arrow icon; its flag is inverted only after the switch, so the flag always describes what is
     * now on screen.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_perfect_four_room -> {
                if (roomAll) {
                    roomAdapter!!.showPart(bean!!.purposeHouseType)
                    findViewById<TextView>(R.id.tv_perfect_four_room).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_four_room).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    roomAdapter!!.showAll(bean!!.purposeHouseType)
                    findViewById<TextView>(R.id.tv_perfect_four_room).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    findViewById<TextView>(R.id.tv_perfect_four_room).text = "收起更多"
                }
                roomAll = !roomAll
            }
            R.id.tv_perfect_four_floor -> {
                if (floorAll) {
                    floorAdapter!!.showPart(bean!!.purposeFloor)
                    findViewById<TextView>(R.id.tv_perfect_four_floor).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_four_floor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    floorAdapter!!.showAll(bean!!.purposeFloor)
                    findViewById<TextView>(R.id.tv_perfect_four_floor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    findViewById<TextView>(R.id.tv_perfect_four_floor).text = "收起更多"
                }
                floorAll = !floorAll
            }
            R.id.tv_perfect_four_industry -> {
                if (industryAll) {
                    industryAdapter!!.showPart(bean!!.industry)
                    findViewById<TextView>(R.id.tv_perfect_four_industry).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_four_industry).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_down_icon, 0)
                } else {
                    industryAdapter!!.showAll(bean!!.industry)
                    findViewById<TextView>(R.id.tv_perfect_four_industry).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.dack_up_icon, 0)
                    findViewById<TextView>(R.id.tv_perfect_four_industry).text = "收起更多"
                }
                industryAll = !industryAll
            }
            // The bottom button saves and then moves on to the next step, where the top-bar action
            // only saves and closes.
            R.id.bn_perfect_four_next -> saveOrUpdate(false)
        }
    }

    override fun refresh() {

    }

    /**
     * Sets up a 4-column grid with 10dp spacing; addItemDecoration adds a new decoration on each
     * call, so this must run only once per RecyclerView, as it does from init.
     */
    private fun setPurposeHouseType() {
        val manager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_perfect_four_room).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_perfect_four_room).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10.0f), true))
        roomList.addAll(bean!!.purposeHouseType)
        roomAdapter = PerfectSelectAdapter(this, roomList)
        findViewById<RecyclerView>(R.id.rv_perfect_four_room).adapter = roomAdapter
        roomAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // A multi-select toggle; the flag is flipped in both bean!!.purposeHouseType and
                // roomList so that saveOrUpdate and the adapter see the same state, and
                // notifyDataSetChanged redraws every cell.
                if (roomList[position].isSelect) {
                    bean!!.purposeHouseType[position].isSelect = false
                    roomList[position].isSelect = false
                } else {
                    bean!!.purposeHouseType[position].isSelect = true
                    roomList[position].isSelect = true
                }
                roomAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setPurposeFloor() {
        val manager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_perfect_four_floor).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_perfect_four_floor).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10.0f), true))
        floorList.addAll(bean!!.purposeFloor)
        floorAdapter = PerfectSelectAdapter(this, floorList)
        findViewById<RecyclerView>(R.id.rv_perfect_four_floor).adapter = floorAdapter
        floorAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Same multi-select toggle as rooms, applied to bean!!.purposeFloor and floorList
                // at the same position.
                if (floorList[position].isSelect) {
                    bean!!.purposeFloor[position].isSelect = false
                    floorList[position].isSelect = false
                } else {
                    bean!!.purposeFloor[position].isSelect = true
                    floorList[position].isSelect = true
                }
                floorAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setIndustry() {
        val manager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_perfect_four_industry).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_perfect_four_industry).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtils.dip2px(mInstance, 10.0f), true))
        industryList.addAll(bean!!.industry)
        industryAdapter = PerfectSelectAdapter(this, industryList)
        findViewById<RecyclerView>(R.id.rv_perfect_four_industry).adapter = industryAdapter
        industryAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // industry is single choice
                for (index in 0 until industryList.size) {
                    // Every flag is cleared before the clicked one is set, so exactly one industry
                    // stays selected; tapping the selected one again keeps it selected, with no
                    // way to clear it.
                    bean!!.industry[index].isSelect = false
                    industryList[index].isSelect = false
                }
                bean!!.industry[position].isSelect = true
                industryList[position].isSelect = true
                industryAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * close is true from the top-bar action, which finishes after saving, and false from the next
     * button, which also opens PerfectFiveActivity.
     */
    private fun saveOrUpdate(close: Boolean) {
        var purposeRoom = ""
        // For example, if the entries with codes "a" and "c" are selected, this builds "a,c,",
        // which the trim below turns into "a,c"; with nothing selected the value stays "".
        for (index in 0 until bean!!.purposeHouseType.size)
            if (bean!!.purposeHouseType[index].isSelect)
                purposeRoom += bean!!.purposeHouseType[index].code + ","
        // drop the trailing comma
        if (purposeRoom.isNotEmpty())
            purposeRoom = purposeRoom.substring(0, purposeRoom.length - 1)

        var purposeFloor = ""
        for (index in 0 until bean!!.purposeFloor.size)
            if (bean!!.purposeFloor[index].isSelect)
                purposeFloor += bean!!.purposeFloor[index].code + ","
        if (purposeFloor.isNotEmpty())
            purposeFloor = purposeFloor.substring(0, purposeFloor.length - 1)

        var industry = ""
        // Keeps the code of the last selected entry; the single-choice click handler leaves at
        // most one, and the value stays "" if none is selected.
        for (index in 0 until bean!!.industry.size)
            if (bean!!.industry[index].isSelect)
                industry = bean!!.industry[index].code
        // The loading dialog is opened before the request and closed first thing in both onSuccess
        // and onFailure.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        // Sends clientId and id from the record along with the three built strings as request
        // parameters.
        OkGoRequest.get(mInstance).url(Constants.saveOrUpdate)
                .params("clientId", model!!.clientId)
                .params("id", model!!.id)
                .params("purposeRoom", purposeRoom)
                .params("purposeFloor", purposeFloor)
                .params("industry", industry)
                .doPost(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val base = Gson().fromJson(json, BaseBean::class.java)
                            // Only code "0" updates the local record, so a rejected save leaves
                            // model as it was.
                            if (TextUtils.equals("0", base.code)) {
                                model!!.purposeRoom = purposeRoom
                                model!!.purposeFloor = purposeFloor
                                model!!.industry = industry
                                // The updated record is broadcast before this activity finishes,
                                // so that subscribers receive the new values.
                                EventBus.getDefault().post(MessageWrap.getInstance("1", "", "", model))

                                // The next step gets the same dictionary object, still carrying
                                // this screen's isSelect flags; finish runs in both cases.
                                if (!close) {
                                    val intent = Intent(mInstance, PerfectFiveActivity::class.java)
                                    intent.putExtra("model", model)
                                    intent.putExtra("data", bean)
                                    startActivity(intent)
                                }

                                finish()
                            } else if (TextUtils.equals("401", base.code)) {
                                CommonUtil.showDialog(mInstance, getString(R.string.str_login_overtime))
                                UserInfoUtils.resetUserInfo(mInstance)
                            } else {
                                // Any other code shows the server's message and keeps the user's
                                // selection on screen.
                                showToast(base.msg)
                            }
                        } catch (e: Exception) {
                            // A parse failure is logged and shown as a failed request, and the
                            // activity stays open.
                            e.printStackTrace()
                            showToast(getString(R.string.request_server_fail))
                        }
                    }

                    // On a transport failure only the dialog is closed and a toast shown; the
                    // record and the selections are left unchanged.
                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
