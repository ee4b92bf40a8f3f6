/*
 * Binds customer rows for a list typed Any; only CustomerModel items are drawn, and isRegister
 * chooses between two sibling layouts in the same row. A value of "0" hides ll1, shows ll2 and
 * fills it through setData2; any other value shows ll1 and fills it through setData. setData reads
 * type, arriveScene and the faceIdentify user setting to decide which labels and buttons appear,
 * then registers the row's button ids so taps reach the adapter's child click listener. Because
 * rows are recycled, each handled branch sets the visibility of every view it touches.
 */
package com.hzy.wif.adapter.customer

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.bean.customer.CustomerBean.CustomerModel
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.UserInfoUtils

class MainCustomerListAdapter(data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.main_customer_item, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items of any other type match no branch, so their row keeps whatever the inflated layout
        // or a previously bound item left in it.
        when (item) {
            is CustomerModel -> setCModelLayout(helper, item)
        }
    }

    private fun setCModelLayout(helper: BaseViewHolder, item: CustomerModel) {
        // Only the exact string "0" selects the unregistered layout; null, "1" or any other value
        // is treated as registered.
        if (item.isRegister == "0") {
            helper.getView<LinearLayout>(R.id.ll1).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
            setData2(helper, item)
        }
        else {
            helper.getView<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll2).visibility = View.GONE
            setData(helper, item)
        }
    }

    private fun setData(helper: BaseViewHolder, item: CustomerModel) {
        Glide.with(mContext).load(item.getImagePath()).apply(OptionsUtils.circleHeadCrop())
                .into(helper.getView<ImageView>(R.id.iv_customer_head))
        // Intention and status labels each show only when their text is non-null and not blank, so
        // a value such as "  " hides the label instead of showing an empty tag.
        if (!item.getIntention().isNullOrBlank()) {
            helper.setText(R.id.tv_customer_evaluation, item.getIntention())
            helper.getView<TextView>(R.id.tv_customer_evaluation).visibility = View.VISIBLE
            helper.setTextColor(R.id.tv_customer_evaluation, ContextCompat.getColor(mContext, R.color.yellow_d02d))
        } else {
            helper.getView<TextView>(R.id.tv_customer_evaluation).visibility = View.GONE
        }
        if (!item.getCustomerStatus().isNullOrBlank()) {
            helper.setText(R.id.tv_customer_state, item.getCustomerStatus())
            helper.getView<TextView>(R.id.tv_customer_state).visibility = View.VISIBLE
            helper.setTextColor(R.id.tv_customer_state, ContextCompat.getColor(mContext, R.color.org_8b2d))
        } else {
            helper.getView<TextView>(R.id.tv_customer_state).visibility = View.GONE
        }
        // Type "1" rows show name and lastContactTime and let intention or status reveal the
        // evaluation block; any other type shows callName and createTime, reveals callToLocal and
        // hides evaluation_state even when intention or status is set.
        if (item.type=="1"){
            helper.setText(R.id.tvName, item.name)
                    .setText(R.id.tvMobile, item.phone)
                    .setText(R.id.visitTime, item.lastContactTime)
            helper.getView<TextView>(R.id.callToLocal).visibility = View.GONE
            //如果客户状态或客户意向不为空，显示评估状态
            if(item.getCustomerStatus().isNullOrBlank() && item.getIntention().isNullOrBlank()){
                helper.getView<LinearLayout>(R.id.evaluation_state).visibility = View.GONE
            }else{
                helper.getView<LinearLayout>(R.id.evaluation_state).visibility = View.VISIBLE
            }
        }else{
            helper.setText(R.id.tvName, item.callName)
                    .setText(R.id.tvMobile, item.phone)
                    .setText(R.id.visitTime, item.createTime)
            helper.getView<TextView>(R.id.callToLocal).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.evaluation_state).visibility = View.GONE
        }

        val tvCustomerScene = helper.getView<TextView>(R.id.tv_customer_scene)
        val tvNoFaceState = helper.getView<TextView>(R.id.tv_noface_state)
        val tvEndReception = helper.getView<TextView>(R.id.tv_end_reception)
        val tvCustomerReception = helper.getView<TextView>(R.id.tv_customer_reception)

        //0/未到场、1/已到场、2/接待中
        when (item.arriveScene) {
            "0" -> {
                tvCustomerScene.visibility = View.GONE
                tvCustomerReception.visibility = View.GONE
                tvEndReception.visibility = View.GONE
                tvNoFaceState.visibility = View.GONE
            }
            "1" -> {
                tvCustomerScene.visibility = View.VISIBLE
                tvCustomerReception.visibility = View.VISIBLE
                tvEndReception.visibility = View.GONE
                tvNoFaceState.visibility = View.GONE
                // Arrived customers get the reception button and the visited tag, while the
                // end-reception button and the no-face label stay hidden.
                tvCustomerReception.text = mContext.getString(R.string.str_reception)
                tvCustomerScene.text = mContext.getString(R.string.str_is_visit_anc)
            }
            "2" -> {
                tvCustomerScene.visibility = View.VISIBLE
                tvCustomerReception.visibility = View.VISIBLE
                if (item.isRegister != "0") {
                    tvCustomerReception.text = mContext.getString(R.string.str_new_follow)
                }
                else{
                    tvCustomerReception.text = mContext.getString(R.string.str_add_customer)
                }
                tvCustomerScene.text = mContext.getString(R.string.str_receptioning)
                tvNoFaceState.text = mContext.getString(R.string.str_receptioning)
                // A faceIdentify setting other than "1", including a missing one, swaps the scene
                // tag for the no-face label and adds the end-reception button; with "1" only the
                // scene tag and reception button remain.
                if (UserInfoUtils.getUserInfo(mContext, "faceIdentify") != "1") {
                    tvCustomerScene.visibility = View.GONE
                    tvNoFaceState.visibility = View.VISIBLE
                    tvEndReception.visibility = View.VISIBLE
                }
                else {
                    tvNoFaceState.visibility = View.GONE
                    tvEndReception.visibility = View.GONE
                }

            }

        }
        // All five ids are registered on every bind, including ones hidden above; a view set to
        // GONE cannot be tapped.
        helper.addOnClickListener(R.id.iv_customer_call, R.id.tv_customer_reception, R.id.tv_end_reception,
                R.id.callToLocal, R.id.tv_customer_attention)
    }

    /**
     * The unregistered layout binds only the avatar, contact time and two buttons; the name and
     * status fields are left untouched.
     */
    private fun setData2(helper: BaseViewHolder, item: CustomerModel) {
        Glide.with(mContext).load(item.getImagePath()).apply(OptionsUtils.circleHeadCrop())
                .into(helper.getView<ImageView>(R.id.iv_customer_head2))
        helper.setText(R.id.visitTime, item.lastContactTime)
        helper.addOnClickListener(R.id.tv_customer_reception2, R.id.tv_customer_attention2)
    }


}
