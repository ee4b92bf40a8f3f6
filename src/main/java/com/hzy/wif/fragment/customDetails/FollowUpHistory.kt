/*
 * Lists the follow-up records of one customer and sums them up in a header. initData needs the
 * fragment's view to exist already: it wires a vertical RecyclerView to an adapter that shares the
 * list field, adds a header, reads the customer id and calls getData. getData shows a loading
 * dialog, fetches the records, replaces the list's contents and rewrites the record count and the
 * per-type visit tallies. refresh and a MessageWrap event of type "0" both rerun getData.
 */
package com.hzy.wif.fragment.customDetails

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.VisitHistoryAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.customer.FollowBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.customer.FollowRecordActivity
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils

class FollowUpHistory:BaseFragment() {
    private var customerId: String = ""

    private var adapter: VisitHistoryAdapter? =null
    /**
     * Shared with the adapter by reference; getData changes its contents in place and notifies the
     * adapter, and never reassigns it.
     */
    private var list= ArrayList<FollowBean.DataBean>()
    override fun attachLayoutRes(): Int = R.layout.fragment_follow_up_history

    override fun initData() {
        view!!.findViewById<RecyclerView>(R.id.visitHistoryRcv).layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        adapter= VisitHistoryAdapter(list)
        view!!.findViewById<RecyclerView>(R.id.visitHistoryRcv).adapter=adapter
        // Tapping a row opens FollowRecordActivity with that record's intention, follow way, time
        // and content as extras.
        adapter!!.setOnItemClickListener { _, _, position ->
            val intent=Intent(mInstance, FollowRecordActivity::class.java)
            intent.putExtra("intention",list[position].intention)
            intent.putExtra("followWay",list[position].followWay)
            intent.putExtra("followUpTime",list[position].followUpTime)
            intent.putExtra("content",list[position].content)
            startActivity(intent)
        }
        val headView=LayoutInflater.from(context).inflate(R.layout.customer_detail_fg_head, null, false)
        // The header is inflated without a parent and added once here, not on each reload.
        adapter?.addHeaderView(headView)
        customerId=arguments!!.getString("id")
        getData()
    }

    override fun initView(view: View) {
    }

    override fun refresh() {
        getData()
    }

    private fun getData(){
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.loading))
        OkGoRequest.get(mInstance)
            .url(Constants.getMyFollowUp)
            .params("customerId",customerId)
            .doGet(object :HttpStringCallBack(){
                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val bean=Gson().fromJson(json,BaseBean::class.java)
                        if (TextUtils.equals("0",bean.code)){
                            val followBean=Gson().fromJson(json,FollowBean::class.java)
                            // Clearing before addAll makes each reply replace the rows rather than
                            // add to them.
                            list.clear()
                            setLoadGone()
                            list.addAll(followBean.data)
                            adapter!!.notifyDataSetChanged()
                            // For a count of 3 this reads as the str_jilu text followed by "(3)".
                            view!!.findViewById<TextView>(R.id.tv_fol_his_count).text=getString(R.string.str_jilu)+"("+followBean.count+")"
                            // Emptied first because the loop below appends; without this, each
                            // reload would add the tallies again after the old ones.
                            view!!.findViewById<TextView>(R.id.tv_fol_his_visit).text=""
                            if (followBean.follow==null||followBean.follow.isEmpty()){
                                view!!.findViewById<TextView>(R.id.tv_fol_his_visit).text=""
                            }else{
                                for (data in followBean.follow){
                                    // Four spaces go before every entry except the first, so
                                    // entries A with count 2 and B with count 1 give "A: 2    B:
                                    // 1".
                                    if (view!!.findViewById<TextView>(R.id.tv_fol_his_visit).text.length>0){
                                        view!!.findViewById<TextView>(R.id.tv_fol_his_visit).append("    ")
                                    }
                                    view!!.findViewById<TextView>(R.id.tv_fol_his_visit).append(data.name+": "+data.count)
                                }
                            }
                        }else if (TextUtils.equals("401",bean.code)){
                            CommonUtil.showDialog(mInstance,getString(R.string.str_login_overtime))
                            UserInfoUtils.resetUserInfo(mInstance)
                        }else{
                            // Any code other than "0" or "401" shows the server's msg in the retry
                            // state.
                            setLoadShow(bean.msg,NO_DATA_REFRESH)
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()
                    setLoadShow(getString(R.string.request_server_fail))
                }

            })
    }

    /**
     * Only MessageWrap events with type "0" trigger a reload; every other event is left to the
     * base class call above.
     */
    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        when(event){
            is MessageWrap -> {
                when(event.type){
                    "0" -> getData()
                }
            }
        }
    }
}
