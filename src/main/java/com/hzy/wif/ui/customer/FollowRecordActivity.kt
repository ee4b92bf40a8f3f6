/*
 * Displays one follow-up record that is passed entirely through intent extras: the way, the
 * intention level, the content and the next follow-up time. Nothing is loaded from the network.
 * init copies the four extras into text views and hides the content view when the content is
 * empty.
 */
package com.hzy.wif.ui.customer

import android.text.TextUtils
import android.view.View
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import kotlinx.android.synthetic.main.activity_follow_record.*

//跟进记录
class FollowRecordActivity : BaseActivity() {

    private var intention: String? = ""
    private var followWay: String? = ""
    private var followUpTime: String? = ""
    private var content: String? = ""

    override fun init() {
        setTitleText(getString(R.string.str_follow_list))
        intention = intent.getStringExtra("intention")
        followWay = intent.getStringExtra("followWay")
        followUpTime = intent.getStringExtra("followUpTime")
        content = intent.getStringExtra("content")

        tv_fol_rec_way.text = followWay
        tv_fol_rec_level.text = intention
        tv_fol_rec_content.text = content
        tv_fol_rec_next.text = "${getString(R.string.str_next_follow)}：${followUpTime}"
        // TextUtils.isEmpty treats null and "" alike, so a record without content takes no space
        // on screen.
        if (TextUtils.isEmpty(content)) {

            tv_fol_rec_content.visibility = View.GONE
        } else {

            tv_fol_rec_content.visibility = View.VISIBLE
        }

    }

    override fun setLayoutResourceID(): Int {

        return R.layout.activity_follow_record
    }

    override fun refresh() {}
}
