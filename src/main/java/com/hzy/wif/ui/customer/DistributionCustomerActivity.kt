/*
 * Lists the team members of the current project with single choice and assigns the customers whose
 * ids arrive in the intent extras to the chosen member. init wires up the adapter, the button and
 * the search box, shows a loading dialog and starts the first load with an empty name. A search
 * reloads the list with the typed keyword. MyAdapter holds the selected position, which the
 * child-click listener sets and getSelectedId turns into a userId. When an assignment succeeds, an
 * EventBus event is posted and the screen closes.
 */
package com.hzy.wif.ui.customer

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.showToast
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.BaseBean
import com.hzy.wif.bean.customer.TeamBean
import com.hzy.wif.bean.mine.ResultsBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_distribution_customer.*
import org.greenrobot.eventbus.EventBus

//分配客户
class DistributionCustomerActivity : BaseActivity() {
    var list: ArrayList<ResultsBean> = ArrayList()
    private var allList: ArrayList<MultiItemEntity> = ArrayList()
    private var ids: String? = null
    private var adapter: MyAdapter? = null

    override fun init() {
        setTitleText(getString(R.string.str_distribution_customer))

        val bundle = intent.extras
        ids = bundle?.getString("ids")

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with no rows; getData fills it when its request returns.
        adapter = MyAdapter(null)
        recyclerView.adapter = adapter
        bn_distribution_customer.setOnClickListener {
            val userId = adapter?.getSelectedId()
            // getSelectedId returns an empty string when nothing is chosen, so this one check
            // covers both no selection and a failed lookup.
            if (userId.isNullOrEmpty()) {
                showToast(getString(R.string.str_toast_select_customer))
                return@setOnClickListener
            }
            submit(userId)
        }

        // Both callbacks of getData close the dialog opened here.
        ViewUtils.createLoadingDialog(this, getString(R.string.loading))
        getData("")
        // initListener registers on adapter through a safe call, so it must run after adapter is
        // assigned, or it would do nothing.
        initListener()
        et_distribution_customer.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action searches; other editor actions are ignored. Returning
                // false leaves default handling, such as closing the keyboard, to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyWord = et_distribution_customer.text.toString().trim()
                    getData(keyWord)
                    hideKeyboard(v)
                }
                return false
            }
        })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_distribution_customer

    }

    override fun refresh() {
    }
    fun initListener() {
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.ll_dis_cus -> {
                        // The call is qualified with the activity because the parameter named
                        // adapter shadows the field. The full refresh redraws both the previously
                        // checked row and the newly checked row.
                        this@DistributionCustomerActivity.adapter?.setSelectedPos(position)
                        this@DistributionCustomerActivity.adapter?.notifyDataSetChanged()
                    }
                }
            }

        })

    }

    private fun getData(name: String) {
        OkGoRequest.get(mInstance).url(Constants.managerGetTeam)
            .params("projectId", UserInfoUtils.getUserInfo(mInstance, "projectId"))
            .params("name", name, true)
            .doGet(object : HttpStringCallBack() {
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()

                }

                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val jsonBean = JSON.parseObject(json, TeamBean::class.java)
                        // TeamBean's code is compared with the number 0, while submit compares
                        // BaseBean's code with the string "0".
                        if (jsonBean.code == 0) {
                            allList.clear()
                            // setNewData replaces the rows, so the selected position of the old
                            // rows is dropped with them.
                            adapter?.setSelectedPos(-1)
                            adapter?.setNewData(jsonBean.data)
                            // The empty view is set after the data, so a search with no matches
                            // shows include_empty instead of a blank list.
                            adapter?.setEmptyView(R.layout.include_empty, recyclerView)

                        }
                    } catch (e: Exception) {
                    }
                }

            })
    }

    class MyAdapter(data: List<TeamBean.DataBean>?) : BaseQuickAdapter<TeamBean.DataBean, BaseViewHolder>(R.layout.item_distribution_customers_content, data) {

        /**
         * -1 means no row is chosen; any other value is an adapter position.
         */
        var selected = -1;

        override fun convert(holder: BaseViewHolder, item: TeamBean.DataBean) {
            holder.setText(R.id.tv_dis_cus_name, item.realName)

            holder.addOnClickListener(R.id.ll_dis_cus)
            val imageView = holder.getView<ImageView?>(R.id.iv_child_check)
            // Comparing with layoutPosition marks one row only; for example, after row 2 is
            // tapped, only the holder bound at position 2 gets the selected icon.
            if (selected == holder.layoutPosition) {
                imageView?.setImageResource(R.mipmap.check_box_blue_select)
            } else {
                imageView?.setImageResource(R.mipmap.check_box_blue)
            }
        }

        fun setSelectedPos(selected: Int) {
            this.selected = selected
        }

        fun getSelectedId(): String {
            try {
                // For -1 or a position past the end, getItem gives null and the !! throws. The
                // catch turns that, like any other exception here, into an empty string.
                return getItem(selected)!!.userId
            } catch (e: Exception) {
                return ""
            }
        }
    }
    /**
     * Posts the ids from the extras together with the chosen userId; ids may be null if the extras
     * lacked them.
     */
    private fun submit(userId: String) {
        OkGoRequest.get(mInstance).url(Constants.managerAllot)
            .params("ids", ids).params("userId", userId)
            .doPost(object : HttpStringCallBack() {
                override fun onFailure(errCode: Int, errMsg: String) {
                    ViewUtils.cancelLoadingDialog()

                }

                override fun onSuccess(json: String?) {
                    ViewUtils.cancelLoadingDialog()
                    try {
                        val baseBean = JSON.parseObject(json, BaseBean::class.java)
                        // Only an exact "0" counts as success; any other code keeps the screen
                        // open so another member can be chosen.
                        if ("0" == baseBean.code) {
                            showToast(getString(R.string.str_distribution_sucess))
                            // "AllotSuccess" is posted before finish, so listeners hear of the
                            // assignment while this screen closes.
                            EventBus.getDefault().post("AllotSuccess")
                            finish()
                        } else {
                            showToast(getString(R.string.str_distribution_filed))
                        }

                    } catch (e: Exception) {
                    }
                }

            })

    }

}
