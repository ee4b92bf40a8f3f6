/*
 * Shows the detail of one pending item: the launching intent supplies a type code and an id, the
 * type picks which endpoint to query, and the JSON reply is parsed into CuiBanItemDetailBean and
 * written into a fixed set of labelled rows. init must run first, because it sets url, type and
 * id, which getDetail and its success callback read. Every type shares the same six value views
 * and six hint labels. setText decides which rows show, and types 2 and 3 rename the last two
 * labels.
 */
package com.hzy.wif.ui.daiban

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.base.Constants
import com.hzy.wif.bean.CuiBanItemDetailBean
import com.hzy.wif.http.HttpStringCallBack
import com.hzy.wif.http.OkGoRequest
import com.hzy.wif.utils.CommonUtil

class TransactionActivity : BaseActivity() {
    /**
     * Set only by the when in init, so it stays empty for any type outside "0" to "3".
     */
    private var url: String = ""
    /**
     * Read again inside the success callback to choose which fields fill which rows, so it must
     * keep its value between request and reply.
     */
    private var type: String = ""
    private var id: String = ""

    /**
     * Does nothing, so this screen has no reload path.
     */
    override fun refresh() {
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_transaction
    }

    override fun init() {
        setTitleText("详情")
        type = intent.getStringExtra("type")
        id = intent.getStringExtra("id")

        when (type) {
            "0" -> {
                url = Constants.customersInfoNORG
            }
            "1" -> {
                url = Constants.customersInfoNOQY
            }
            "2" -> {
                url = Constants.noLending
            }
            "3" -> {
                url = Constants.noReturnMoney
            }
        }

        // Called only after url, type and id are set above, since the request uses all three.
        getDetail()
    }

    private fun getDetail() {
        OkGoRequest.get(getMInstance()).url(url).params("id", id)
            .doGet(object : HttpStringCallBack() {
                override fun onSuccess(result: String?) {
                    // Only a code of "0" goes on to parse and fill views; any other code leaves
                    // the layout as inflated.
                    val code = CommonUtil.getCode(result, getMInstance())

                    if (code == "0") {
                        val bean: CuiBanItemDetailBean =
                            Gson().fromJson(result, CuiBanItemDetailBean::class.java)

                        // Each type maps its own fields to row numbers. For example, type "0"
                        // shows sellState in row 1, subscribeDate in row 2 and earnest plus the
                        // yuan string in row 3, and fills no rows 4 to 6.
                        when (type) {
                            "0" -> {
                                val tvDealState = findViewById<TextView>(R.id.dealState)
                                setText(tvDealState, bean.data.sellState, 1)
                                val tvDealDate = findViewById<TextView>(R.id.dealdate)
                                setText(tvDealDate, bean.data.subscribeDate, 2)
                                val tvDealMoney = findViewById<TextView>(R.id.dealmoney)
                                setText(tvDealMoney, bean.data.earnest + getString(R.string.str_yuan), 3)
                            }
                            "1" -> {
                                val tvDealState = findViewById<TextView>(R.id.dealState)
                                setText(tvDealState, bean.data.customerStatus, 1)
                                val tvDealDate = findViewById<TextView>(R.id.dealdate)
                                setText(tvDealDate, bean.data.subscribeDate, 2)
                                val tvDealMoney = findViewById<TextView>(R.id.dealmoney)
                                setText(tvDealMoney, bean.data.dealPrice + getString(R.string.str_yuan), 3)
                                val tvDealRoom = findViewById<TextView>(R.id.dealRoom)
                                setText(tvDealRoom, bean.data.roomName, 4)
                            }
                            "2" -> {
                                val tvDealState = findViewById<TextView>(R.id.dealState)
                                setText(tvDealState, bean.data.sellState, 1)
                                val tvDealDate = findViewById<TextView>(R.id.dealdate)
                                setText(tvDealDate, bean.data.signTime, 2)
                                val tvDealMoney = findViewById<TextView>(R.id.dealmoney)
                                setText(tvDealMoney, bean.data.contractPrice + getString(R.string.str_yuan), 3)
                                val tvDealRoom = findViewById<TextView>(R.id.dealRoom)
                                setText(tvDealRoom, bean.data.roomName, 4)
                                val tvDealBank = findViewById<TextView>(R.id.bankName)
                                setText(tvDealBank, bean.data.bank, 5)
                                val tvDealProcess = findViewById<TextView>(R.id.process)
                                setText(tvDealProcess, bean.data.progress, 6)

                                // Rows 5 and 6 carry text only for types 2 and 3, so their labels
                                // are set here for each type: bank and progress for type 2.
                                val tvDealBank2 = findViewById<TextView>(R.id.tv_hint5)
                                tvDealBank2.text = "按揭银行"

                                val tvDealProcess2 = findViewById<TextView>(R.id.tv_hint6)
                                tvDealProcess2.text = "办理进度"
                            }
                            "3" -> {
                                // Type "3" fills rows 1, 2, 4, 5 and 6 but not row 3. It reuses
                                // the bank and progress views for the contract total and the
                                // amount owed, which are relabelled below.
                                val tvDealState = findViewById<TextView>(R.id.dealState)
                                setText(tvDealState, bean.data.customerStatus, 1)
                                val tvDealDate = findViewById<TextView>(R.id.dealdate)
                                setText(tvDealDate, bean.data.signTime, 2)
                                val tvDealRoom = findViewById<TextView>(R.id.dealRoom)
                                setText(tvDealRoom, bean.data.roomName, 4)
                                val tvDealBank = findViewById<TextView>(R.id.bankName)
                                // With a contractPrice of "500000", this row reads "500000"
                                // followed by the str_yuan string.
                                setText(tvDealBank, bean.data.contractPrice + getString(R.string.str_yuan), 5)
                                val tvDealProcess = findViewById<TextView>(R.id.process)
                                setText(tvDealProcess, bean.data.overdraft + getString(R.string.str_yuan), 6)

                                val tvDealBank2 = findViewById<TextView>(R.id.tv_hint5)
                                tvDealBank2.text = "合同总价"

                                val tvDealProcess2 = findViewById<TextView>(R.id.tv_hint6)
                                tvDealProcess2.text = "欠款总额"
                            }
                        }
                    }
                }

                // Empty, so a network failure shows no message and leaves the layout unchanged.
                override fun onFailure(code: Int, msg: String?) {
                }
            })
    }

    /**
     * Shows one row. The position, 1 to 6, names which tv_hint label belongs to the value view tv,
     * so it must match the row of tv.
     */
    private fun setText(tv: TextView, value: String?, position: Int) {
        // A null, empty or whitespace-only value hides only the value view. The hint label is not
        // touched, so it keeps whatever visibility it already has.
        if (value.isNullOrBlank()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = value
            // A position outside 1 to 6 shows the value with no label.
            when(position){
                1 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint1)
                    tvHint.visibility = View.VISIBLE
                }
                2 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint2)
                    tvHint.visibility = View.VISIBLE
                }
                3 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint3)
                    tvHint.visibility = View.VISIBLE
                }
                4 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint4)
                    tvHint.visibility = View.VISIBLE
                }
                5 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint5)
                    tvHint.visibility = View.VISIBLE
                }
                6 -> {
                    val tvHint = findViewById<TextView>(R.id.tv_hint6)
                    tvHint.visibility = View.VISIBLE
                }
            }
        }
    }
}
