/*
 * Offers up to three reception entries, each of which opens its own screen: CustomerQuery,
 * NewCustomerDistribution and ReceptionNewCustomer. initView attaches the click handlers, and
 * setPer decides which entries are visible from the isReception and receptionClient values stored
 * in user info. setPer runs in initData and again on a type "2" MessageWrap event, so visibility
 * follows the stored values after they change.
 */
package com.hzy.wif.fragment.daiban

import android.text.TextUtils
import android.view.View

import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.base.Constants
import com.hzy.wif.base.MessageWrap
import com.hzy.wif.base.jump
import com.hzy.wif.fragment.customer.CustomerQuery
import com.hzy.wif.fragment.customer.ReceptionNewCustomer
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.UserInfoUtils
import com.lihang.ShadowLayout

class ManualReceptionFragment:BaseFragment() {
    override fun refresh() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.manualreceptionfragment
    }

    /**
     * Listeners are attached whatever the permissions are; setPer only sets visibility, and an
     * entry set to GONE is not laid out and so cannot be tapped.
     */
    override fun initView(view: View) {
        this.view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                jump(this@ManualReceptionFragment, CustomerQuery::class.java)
            }
        })
        this.view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                jump(this@ManualReceptionFragment, NewCustomerDistribution::class.java)
            }
        })
        this.view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                jump(this@ManualReceptionFragment, ReceptionNewCustomer::class.java)
            }
        })
    }

    override fun initData() {
        setPer()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 是否有某一个菜单的权限，如果有，菜单显示，没有菜单隐藏
     */
    private fun setPer(){
        val receptionClient = UserInfoUtils.getUserInfo(mInstance,"receptionClient")
        val isReception = UserInfoUtils.getUserInfo(mInstance,"isReception")
        // TextUtils.equals counts a null stored value as different from "1", so a missing flag
        // falls into the else branch.
        if(TextUtils.equals("1",isReception)){//当前项目是否有权限 "0"没有 "1"有
            view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL3).visibility = View.VISIBLE
            if(TextUtils.equals("1",receptionClient)){
                view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL1).visibility = View.VISIBLE
                view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL2).visibility = View.VISIBLE
            }else{
                view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL1).visibility = View.GONE
                view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL2).visibility = View.GONE
            }
        }else{
            view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL1).visibility = View.VISIBLE
            view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL2).visibility = View.GONE
            view!!.findViewById<ShadowLayout>(R.id.manualReceptionLL3).visibility = View.GONE
        }

    }

    private fun schedule(){
        val projectId = UserInfoUtils.getUserInfo(mInstance!!,"projectId")
        OkGoRequest.get(mInstance!!)
                .url(Constants.schedule)
                .params("projectId",projectId)
                .doGet(object:HttpStringCallBack(){
                    override fun onFailure(code: Int, msg: String?) {
                    }

                    override fun onSuccess(result: String?) {

                    }

                })
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        if(event is MessageWrap){
            when(event.type){
                "2"->{
                    // The stored flags are read again here, so a type "2" event updates the menu
                    // without rebuilding the fragment.
                    setPer()
                }
            }
        }
    }
}
