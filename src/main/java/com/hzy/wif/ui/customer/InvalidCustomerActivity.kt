/*
 * Shows a customer list screen whose analyze button opens a drop-down panel of sort and filter
 * choices. init fills the list, wires the button and calls initView, which inflates the panel once
 * and builds its radio tabs, two single-choice lists and a checkbox list. The panel's views are
 * kept in fields so that onClick and showPop can reach them later. Tapping the button hides the
 * keyboard and calls showPop, which creates the popup around that same panel on first use and
 * reuses it afterwards. lastSort and lastScreen hold the chosen row of each list and are shared by
 * the item listeners and the reset button.
 */
package com.hzy.wif.ui.customer

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.hzy.wif.R
import com.hzy.wif.adapter.customer.PublicCustomerAdapter
import com.hzy.wif.adapter.customer.StringCheckAdapter
import com.hzy.wif.adapter.customer.StringSelectAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.bean.StringSelectModel
import com.hzy.wif.bean.customer.CustomerTeamBean
import com.hzy.wif.utils.ChoicePopwindow
import com.hzy.wif.utils.ScreenUtils
import kotlinx.android.synthetic.main.activity_follow_customer.*
import kotlinx.android.synthetic.main.pop_customer_screen.view.*

class InvalidCustomerActivity : BaseActivity() ,View.OnClickListener{
    override fun refresh() {
        TODO("not implemented")
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_follow_customer
    }
    var list=ArrayList<CustomerTeamBean>()
    var sortList= ArrayList<StringSelectModel>()
    // Index of the selected row in sortList, or -1 when none, kept in step with the rows' isSelect
    // flags.
    var lastSort=-1

    var screenList= ArrayList<StringSelectModel>()
    // Index of the selected row in screenList, or -1 when none.
    var lastScreen=-1

    var rightList= ArrayList<StringSelectModel>()

    override fun init() {
        setTitleText("无效客户")
        list.add(CustomerTeamBean())
        list.add(CustomerTeamBean())
        list.add(CustomerTeamBean())
        list.add(CustomerTeamBean())
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = PublicCustomerAdapter(this, list)
        recyclerView.adapter = adapter
        tv_fol_cus_analyze.setOnClickListener(this)
        // initView must run before the first click, because showPop hands the inflated panel view
        // to the popup.
        initView()
    }

    // Panel view inflated once in initView and given to the popup; the fields below are its
    // children.
    var view:View?=null
    var radioGroup: RadioGroup?=null
    var sortView:RecyclerView?=null
    var screenView: RecyclerView?=null
    var reset: TextView?=null
    var sure: TextView?=null
    var empty: View?=null
    var screenLayout: LinearLayout?=null
    var rightView:RecyclerView?=null

    var sortAdapter: StringSelectAdapter?=null
    var screenAdapter: StringSelectAdapter?=null
    var rightAdapter: StringCheckAdapter?=null

    var popwindow: ChoicePopwindow?=null
    fun initView(){
        val defaultSortList = arrayListOf("最近跟进", "最早跟进", "最新创建", "最早创建", "最新认购")
        for (s in defaultSortList) {
            val model = StringSelectModel()
            model.name = s
            sortList.add(model)
        }
        view = View.inflate(this, R.layout.pop_customer_screen, null)
        radioGroup=view!!.rg_pop_customer
        // The switch uses sortView, screenView and screenLayout, which are assigned further down.
        // This works because the listener fires only on a later check change, after initView has
        // finished.
        radioGroup!!.setOnCheckedChangeListener { _, i ->
            when(i){
                // The filter tab shows the filter list and its side panel and hides the sort list;
                // the sort tab does the reverse.
                R.id.rb_pop_screen->{
                    sortView!!.visibility=View.GONE
                    screenView!!.visibility=View.VISIBLE
                    screenLayout!!.visibility=View.VISIBLE
                }
                R.id.rb_pop_sort->{
                    sortView!!.visibility=View.VISIBLE
                    screenView!!.visibility=View.GONE
                    screenLayout!!.visibility=View.GONE
                }
            }
        }
        reset=view!!.tv_pop_reset
        reset?.setOnClickListener(this)
        sure=view!!.tv_pop_sure
        sure?.setOnClickListener(this)
        empty=view!!.view_pop_empty
        empty?.setOnClickListener(this)
        sortView=view!!.rv_pop_sort
        sortView?.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        sortAdapter= StringSelectAdapter(this,sortList)
        sortView?.adapter=sortAdapter
        // The sort list is single-choice, and lastSort is -1 when nothing is selected. The
        // previous item is always cleared before the tapped one is marked; tapping the marked
        // item again leaves nothing selected.
        sortAdapter!!.setOnItemClickListener{adapter, view, i ->
            if(lastSort>-1)
                sortList[lastSort].isSelect=false
            if(i!=lastSort){
                lastSort=i
                sortList[i].isSelect=true
            }else lastSort=-1
            sortAdapter!!.notifyDataSetChanged()
        }

        val defaultScreenLeftList =
            arrayListOf("回收次数", "原职业顾问", "最近一次回收日期", getString(R.string.str_customer_state),getString(R.string.str_think_level))
        for (s in defaultScreenLeftList) {
            val model = StringSelectModel()
            model.name = s
            screenList.add(model)
        }
        screenView=view!!.rv_pop_screen
        screenView?.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        screenAdapter= StringSelectAdapter(this,screenList)
        screenView?.adapter=screenAdapter
        // Uses the same toggle as the sort list, tracked by lastScreen. For example, with row 1
        // selected, tapping row 3 clears row 1 and marks row 3, and tapping row 3 again sets
        // lastScreen to -1.
        screenAdapter!!.setOnItemClickListener{adapter, view, i ->
            if(lastScreen>-1)
                screenList[lastScreen].isSelect=false
            if(i!=lastScreen){
                lastScreen=i
                screenList[i].isSelect=true
            }else lastScreen=-1
            screenAdapter!!.notifyDataSetChanged()
        }
        screenLayout=view!!.ll_pop_customer_screen
        rightView=view!!.rv_pop_screen_right
        rightView?.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rightAdapter= StringCheckAdapter(this,rightList)
        rightView?.adapter=rightAdapter
    }
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_fol_cus_analyze -> {
                hideKeyboard(tv_fol_cus_analyze)
                showPop(tv_fol_cus_analyze)

            }
            // Tapping the empty area of the panel closes it.
            R.id.view_pop_empty->popwindow?.dismiss()
            R.id.tv_pop_reset->{
                // Reset unmarks the chosen sort row and returns lastSort to -1 before closing.
                if(lastSort>-1){
                    sortList[lastSort].isSelect=false
                    lastSort=-1
                }
                popwindow?.dismiss()
            }
            R.id.tv_pop_sure->{
                popwindow?.dismiss()
            }
        }
    }
    private fun showPop(v: View){
        // The popup is built once and reused, so its size is computed on the first show only.
        // Height is screen height minus 132dp minus the status bar; a 1920px screen, 132dp as
        // 396px and a 72px status bar give 1452px.
        if(popwindow==null){
            val height=ScreenUtils.getScreenHeight(this)-ScreenUtils.dip2px(this,132f)-ScreenUtils.getStatusBarHeight(this)
            popwindow=ChoicePopwindow.Builer(this)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,height)
                .setBackGroundLevel(1f)
                .setViewOnclickListener(null)
                .setOutsideTouchable(true).create()
        }
        // Drops down directly below the anchor with no offset.
        popwindow?.showAsDropDown(v,0,0)
    }
}
