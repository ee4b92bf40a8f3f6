/*
 * Lists the customers returned for the stored projectId, lets the user claim one, and opens the
 * customer's details when a row is tapped. The activity's list is handed to MineCustomerAdapter
 * once in init and is then changed in place: getData refills it and claim removes rows, each
 * calling notifyDataSetChanged afterwards. init must read projectId before getData runs, because
 * the request sends it. Each request's callbacks close the loading dialog opened before that
 * request, which init opens for getData and claim opens for itself.
 */
package com.hzy.wif.ui.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.adapter.mine.MineCustomerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.base.showToast
import com.hzy.wif.bean.mine.MineCustomerBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.ui.CustomerDetails
import com.hzy.wif.utils.CommonUtil
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_mine_customer.*

/**
 * 我的公海
 */
class MineCustomerActivity : BaseActivity() {

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_mine_customer
    }

    private var adapter: MineCustomerAdapter? = null
    private var projectId: String = ""
    // Filled in place by getData and shortened by claim; the click callbacks use their adapter
    // position as a direct index into this list.
    var list: ArrayList<MineCustomerBean.DataBean> = ArrayList()

    override fun init() {
        setTitleText(getString(R.string.str_customer_sea))

        rv_mine_customer.layoutManager = LinearLayoutManager(mInstance, LinearLayoutManager.VERTICAL, false)
        adapter = MineCustomerAdapter(mInstance!!, list)
        adapter!!.setEmptyView(R.layout.include_empty, rv_mine_customer)
        rv_mine_customer.adapter = adapter

        //认领
        adapter!!.setOnItemChildClickListener { adapter, view, i ->
            when (view?.id) {
                R.id.tv_mine_customer_state -> {
                    // The same position i supplies the customer id and is the index that claim
                    // removes when the claim succeeds.
                    claim(list[i].id, i)
                }
            }
        }

        //点击item
        adapter!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(mInstance, CustomerDetails::class.java)
            // CustomerDetails receives the customer id under the extra key "id".
            intent.putExtra("id", list[i].id)
            startActivity(intent)
        }

        // Read before the first request because getData sends it as the projectId parameter.
        projectId = UserInfoUtils.getUserInfo(mInstance, "projectId")

        // Closed by whichever getData callback runs.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        getData()
    }

    override fun refresh() {

    }

    //获取数据
    private fun getData() {
        OkGoRequest.get(mInstance).url(Constants.publicClient).params("projectId", projectId)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        try {
                            val code = CommonUtil.getCode(json, mInstance)
                            if (code == "0") {
                                val data = Gson().fromJson(json, MineCustomerBean::class.java)

                                // An empty result leaves both the list and the count text
                                // unchanged, so rows already shown stay in place.
                                if (data.data.size > 0) {
                                    // With 3 customers the text is str_total, then 3, then
                                    // str_people.
                                    tv_mine_customer_count.text = getString(R.string.str_total) + data.data.size + getString(R.string.str_people)

                                    list.clear()
                                    list.addAll(data.data)
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                        } catch (e: Exception) {
                            // A parse failure is only logged; the user sees no toast in this case.
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }

    //认领
    private fun claim(id: String, posi: Int) {
        // On code "0" the claimed row is removed locally rather than by reloading from the server.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
        OkGoRequest.get(mInstance).url(Constants.claim).params("customerId", id)
                .doGet(object : HttpStringCallBack() {
                    override fun onSuccess(json: String?) {
                        ViewUtils.cancelLoadingDialog()
                        // A null body closes the dialog and changes nothing else.
                        if (json != null) {
                            try {
                                val code = CommonUtil.getCode(json, mInstance)

                                if (code == "0") {
                                    showToast(getString(R.string.str_claim_success))
                                    list.removeAt(posi)
                                    adapter!!.notifyDataSetChanged()

                                    // The count is recomputed from the remaining list, so 3 rows
                                    // become 2 after one claim.
                                    tv_mine_customer_count.text = getString(R.string.str_total) + list.size.toString() + getString(R.string.str_people)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onFailure(errCode: Int, errMsg: String) {
                        ViewUtils.cancelLoadingDialog()
                        showToast(getString(R.string.request_server_fail))
                    }
                })
    }
}
