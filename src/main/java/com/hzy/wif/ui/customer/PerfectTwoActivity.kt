/*
 * Second step of filling in a customer's details: the user picks one age band, one live area and
 * one work area from option lists, and the three codes are sent to the server. init reads the
 * customer record ("model") and the option dictionary ("data") from the intent, marks the record's
 * current codes as selected, and builds one four-column grid per group. Groups with more than
 * eight options start collapsed behind an expand toggle. Selection state lives in the isSelect
 * flags of the dictionary items, and of liveAreas for the live-area group, and saveOrUpdate reads
 * those flags back. A successful save updates the record, broadcasts it on EventBus, and then
 * either closes or continues to PerfectThreeActivity with the same record and dictionary.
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
import org.greenrobot.eventbus.EventBus

class PerfectTwoActivity:
    BaseActivity(),View.OnClickListener{

    /**
     * Adapter-backed lists, each filled once by setAge, setLiveArea or setWorkArea. Each holds the
     * same item objects as its source, so a flag set through either reference is seen by both.
     */
    var ageList = ArrayList<StringSelectModel>()
    var areaList = ArrayList<StringSelectModel>()
    var workList = ArrayList<StringSelectModel>()
    var ageAdapter: PerfectSelectAdapter? = null
    var areaAdapter: PerfectSelectAdapter? = null
    var workAdapter: PerfectSelectAdapter? = null
    /**
     * Expand state of each toggle: false means the grid shows only part of its options. onClick
     * flips the flag after every tap.
     */
    var workAll = false
    var ageAll = false
    var areaAll = false
    /**
     * Customer record being edited. It is required, since init and saveOrUpdate dereference it
     * with !!.
     */
    private var model: CustomerInfoBean.DataBean? = null
    // The live-area group shows the same options as the work-area group, as its own copies.
    private val liveAreas by lazy { bean!!.workArea.map { StringSelectModel().apply { code = it.code; name = it.name } } }


    override fun refresh() {
    }

    override fun init() {
        setTitleText(getString(R.string.str_add_full_msg))
        // Top view 1 acts as a save-and-exit action: it saves with close = true, so the screen
        // finishes without opening the next step.
        var tv = getTopView(1) as TextView
        tv.text = "保存退出"
        tv.setTextColor(ContextCompat.getColor(getMInstance()!!,R.color.yellow_f9))
        tv.setOnClickListener {
            saveOrUpdate(true)
        }

        // Both extras must be present, because every later step dereferences model and bean with
        // !!. bean must also be set before liveAreas is first read in the live-area loop, because
        // its lazy initializer copies bean.workArea.
        this.model = intent.getSerializableExtra("model") as CustomerInfoBean.DataBean?
        this.bean = intent.getSerializableExtra("data") as CustomerDictionBean?

        if (!TextUtils.isEmpty(model!!.age)){
            // Preselects the item whose code equals the record's current age. The break leaves at
            // most one match flagged here, and an empty age skips the loop so nothing is
            // preselected.
            for (i in 0 until bean!!.age.size){
                if (TextUtils.equals(model!!.age,bean!!.age[i].code)){
                    bean!!.age[i].isSelect = true
                    break
                }
            }
        }

        // setAge must run before the size check below, which dereferences ageAdapter with !!.
        setAge()

        // With more than eight options, the toggle is revealed and the grid starts collapsed via
        // showPart. With eight or fewer, the toggle's visibility is left as the layout sets it,
        // though its click listener is still attached.
        if (bean!!.age.size > 8){
            findViewById<TextView>(R.id.tv_perfect_two_age).visibility = View.VISIBLE
            ageAdapter!!.showPart(bean!!.age)
        }
        findViewById<TextView>(R.id.tv_perfect_two_age).setOnClickListener(this)

        // Matching runs against the liveAreas copies, not bean.workArea, so marking a live area
        // never marks a work area, and the reverse also holds.
        if (!TextUtils.isEmpty(model!!.liveArea)){
            for (i in 0 until liveAreas.size){
                if (TextUtils.equals(model!!.liveArea,liveAreas[i].code)){
                    liveAreas[i].isSelect = true
                    break
                }
            }
        }

        setLiveArea()

        if (liveAreas.size > 8){
            findViewById<TextView>(R.id.tv_perfect_two_area).visibility = View.VISIBLE
            areaAdapter!!.showPart(liveAreas)
        }
        findViewById<TextView>(R.id.tv_perfect_two_area).setOnClickListener(this)

        // Same preselect step for the work area, matched against the dictionary's own items.
        if (!TextUtils.isEmpty(model!!.workArea)){
            for (i in 0 until bean!!.workArea.size){
                if (TextUtils.equals(model!!.workArea,bean!!.workArea[i].code)){
                    bean!!.workArea[i].isSelect = true
                    break
                }
            }
        }

        setWorkArea()

        if (bean!!.workArea.size > 8){
            findViewById<TextView>(R.id.tv_perfect_two_work).visibility = View.VISIBLE
            workAdapter!!.showPart(bean!!.workArea)
        }
        findViewById<TextView>(R.id.tv_perfect_two_work).setOnClickListener(this)

        findViewById<Button>(R.id.bn_perfect_two_next).setOnClickListener(this)
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_perfect_two
    }

    /**
     * Dispatches the three expand toggles and the next button.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_perfect_two_age ->{
                // Each toggle alternates between showPart and showAll on the same source list,
                // swapping the label text and the end drawable: a down arrow when collapsed, an up
                // arrow when expanded. Example: ageAll starts false, so the first tap expands the
                // grid and sets the flag true, and the second tap collapses it again.
                if (ageAll){
                    ageAdapter!!.showPart(bean!!.age)
                    findViewById<TextView>(R.id.tv_perfect_two_age).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_two_age).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_down_icon,0)
                }else{
                    ageAdapter!!.showAll(bean!!.age)
                    findViewById<TextView>(R.id.tv_perfect_two_age).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_up_icon,0)
                    findViewById<TextView>(R.id.tv_perfect_two_age).text = "收起更多"
                }
                ageAll = !ageAll
            }
            R.id.tv_perfect_two_area ->{
                if (areaAll){
                    areaAdapter!!.showPart(liveAreas)
                    findViewById<TextView>(R.id.tv_perfect_two_area).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_two_area).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_down_icon,0)
                }else{
                    areaAdapter!!.showAll(liveAreas)
                    findViewById<TextView>(R.id.tv_perfect_two_area).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_up_icon,0)
                    findViewById<TextView>(R.id.tv_perfect_two_area).text = "收起更多"
                }
                areaAll = !areaAll
            }
            R.id.tv_perfect_two_work ->{
                if (workAll){
                    workAdapter!!.showPart(bean!!.workArea)
                    findViewById<TextView>(R.id.tv_perfect_two_work).text = "查看更多"
                    findViewById<TextView>(R.id.tv_perfect_two_work).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_down_icon,0)
                }else{
                    workAdapter!!.showAll(bean!!.workArea)
                    findViewById<TextView>(R.id.tv_perfect_two_work).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.dack_up_icon,0)
                    findViewById<TextView>(R.id.tv_perfect_two_work).text = "收起更多"
                }
                workAll = !workAll
            }
            // Saves with close = false, which continues to the next step after a successful save.
            R.id.bn_perfect_two_next ->{
                saveOrUpdate(false)
            }
        }
    }

    /**
     * Option dictionary from the intent. Its age and workArea items carry the selection flags that
     * saveOrUpdate reads, and it is forwarded to the next step.
     */
    private var bean: CustomerDictionBean? = null

    /**
     * Builds the age grid: four columns with 10dp spacing converted to pixels, backed by ageList.
     * Called once from init.
     */
    private fun setAge(){
        val layoutManager =
            GridLayoutManager(
                this,
                4
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_age).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_perfect_two_age).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ScreenUtils.dip2px(getMInstance(), 10f), true
            )
        )
        ageList.addAll(bean!!.age)
        ageAdapter =
            PerfectSelectAdapter(
                this,
                ageList
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_age).adapter = ageAdapter
        // Single choice: a tap clears every flag, sets the tapped position, and redraws. The loop
        // runs over ageList.size while indexing bean.age, so both lists are expected to share
        // length and order, as the addAll above makes them.
        ageAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (j in 0 until ageList.size){
                bean!!.age[j].isSelect = false
                ageList[j].isSelect = false
            }
            bean!!.age[position].isSelect = true
            ageList[position].isSelect = true

            ageAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same grid setup as setAge, backed by areaList filled from the liveAreas copies.
     */
    private fun setLiveArea(){
        val layoutManager =
            GridLayoutManager(
                this,
                4
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_area).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_perfect_two_area).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ScreenUtils.dip2px(getMInstance(), 10f), true
            )
        )
        areaList.addAll(liveAreas)
        areaAdapter =
            PerfectSelectAdapter(
                this,
                areaList
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_area).adapter = areaAdapter
        // Same single-choice rule as the age grid, applied to liveAreas and areaList.
        areaAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (j in 0 until areaList.size){
                liveAreas[j].isSelect = false
                areaList[j].isSelect = false
            }
            liveAreas[position].isSelect = true
            areaList[position].isSelect = true

            areaAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same grid setup as setAge, backed by workList filled from the dictionary's work-area items.
     */
    private fun setWorkArea(){
        val layoutManager =
            GridLayoutManager(
                this,
                4
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_work).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_perfect_two_work).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ScreenUtils.dip2px(getMInstance(), 10f), true
            )
        )
        workList.addAll(bean!!.workArea)
        workAdapter =
            PerfectSelectAdapter(
                this,
                workList
            )
        findViewById<RecyclerView>(R.id.rv_perfect_two_work).adapter = workAdapter
        // Same single-choice rule again, applied to bean.workArea and workList.
        workAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (j in 0 until workList.size){
                bean!!.workArea[j].isSelect = false
                workList[j].isSelect = false
            }
            bean!!.workArea[position].isSelect = true
            workList[position].isSelect = true

            workAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Reads the selected code of each group, posts them with the record's clientId and id, and
     * handles the reply. close = true only finishes the screen, while false also starts
     * PerfectThreeActivity.
     */
    private fun saveOrUpdate(close:Boolean){

        // There is no break, so the last flagged item wins. A group with nothing selected sends an
        // empty string.
        var age = ""
        for (i in 0 until bean!!.age.size){
            if (bean!!.age[i].isSelect){
                age = bean!!.age[i].code
            }
        }

        var liveArea = ""
        for (i in 0 until liveAreas.size){
            if (liveAreas[i].isSelect){
                liveArea = liveAreas[i].code
            }
        }

        var workArea = ""
        for (i in 0 until bean!!.workArea.size){
            if (bean!!.workArea[i].isSelect){
                workArea = bean!!.workArea[i].code
            }
        }

        // The loading dialog is dismissed at the start of both callbacks.
        ViewUtils.createLoadingDialog(getMInstance(),getString(R.string.loading))
        OkGoRequest.get(getMInstance())
            .url(Constants.saveOrUpdate)
            .params("clientId",model!!.clientId)
            .params("id",model!!.id)
            .params("age",age)
            .params("liveArea",liveArea)
            .params("workArea",workArea)
            .doPost(object : HttpStringCallBack() {
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val base = Gson().fromJson(json,BaseBean::class.java)
                        // Code "0" is success. Only then is the record updated with the sent
                        // codes, so a failed save leaves model unchanged.
                        if (TextUtils.equals("0",base.code)){
                            model!!.age = age
                            model!!.liveArea = liveArea
                            model!!.workArea = workArea
                            // Broadcasts the updated record so that screens subscribed on EventBus
                            // can refresh.
                            EventBus.getDefault().post(MessageWrap.getInstance("1","","",model))

                            // The next step receives this same record and the dictionary with its
                            // current flags. This screen finishes either way.
                            if (!close){
                                val intent = Intent(getMInstance(),PerfectThreeActivity::class.java)
                                intent.putExtra("model",model)
                                intent.putExtra("data",bean)
                                startActivity(intent)
                            }
                            finish()
                        }else if (TextUtils.equals("401",base.code)){
                            CommonUtil.showDialog(getMInstance(),getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(getMInstance())
                        }else{
                            showToast(base.msg)
                        }
                    }catch (e:Exception){
                        // A reply that Gson cannot parse lands here and is reported with the same
                        // message as a network failure.
                        e.printStackTrace()
                        showToast(getString(R.string.request_server_fail))
                    }
                }

                // On a transport failure nothing is updated locally and the selections stay as
                // they are, so the user can retry.
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    showToast(getString(R.string.request_server_fail))
                }
            })
    }
}
