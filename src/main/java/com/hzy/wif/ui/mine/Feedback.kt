/*
 * Feedback screen: submitting only checks that the box is not empty, then shows a "submitted"
 * toast and clears the box. No request is made in this class.
 */
package com.hzy.wif.ui.mine

import android.view.View
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_feedback.*

/**意见反馈
 */
class Feedback : BaseActivity(){
    override fun setLayoutResourceID(): Int {
       return R.layout.activity_feedback
    }

    override fun init() {
        setTitleText("意见反馈")

        tv_commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty box does nothing, with no toast.
                if (et_feed.text != null && et_feed.text.length > 0) {
                    ToastUtil.myToast(this@Feedback, "已提交")
                    et_feed.setText("")
                }
            }
        })
    }

    override fun refresh() {

    }
}
