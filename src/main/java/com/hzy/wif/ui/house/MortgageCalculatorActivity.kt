/*
 * Shows a read-only summary of a mortgage calculation handed over in the launching intent. init
 * reads the result stored under the "data" key, then fills each TextView with one field plus a
 * unit suffix. The loan-type and repayment-method codes choose which label strings appear and
 * whether the monthly-decrease row is shown. No figures are computed here; all arrive already
 * calculated.
 */
package com.hzy.wif.ui.house

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.bean.house.PropertyPlanBean

/**
 * 房产计算器
 */
class MortgageCalculatorActivity : BaseActivity() {
    /**
     * Set once in init; later reads use !!, so starting this screen without a "data" extra throws
     * a NullPointerException at the first field access.
     */
    private var model: PropertyPlanBean.DataBean? = null

    protected override fun setLayoutResourceID(): Int {
        return R.layout.activity_mortgage_calculator
    }

    override fun init() {
        val title = getString(R.string.str_calculation_result)

        setTitleText(title)

        model = intent.getSerializableExtra("data") as PropertyPlanBean.DataBean?
        val view_sfbl = findViewById(R.id.tv_mc_sfbl) as TextView
        // For example, downRate 30 and downPayment 600000 display as "30% (600000" followed by the
        // yuan string and ")".
        view_sfbl.text = model!!.downRate.toString() + "% (" + model!!.downPayment + getString(R.string.str_yuan) + ')'

        val view_dkze = findViewById(R.id.tv_mc_dkze) as TextView
        view_dkze.text = model!!.loanTotal.toString() + getString(R.string.str_yuan)

        // Only payType "1" picks the str_sydk label; any other value, null included, falls to
        // str_gjjdk.
        if (TextUtils.equals("1", model!!.payType)) {

            val view_dkfs = findViewById(R.id.tv_mc_dkfs) as TextView
            view_dkfs.text = getString(R.string.str_sydk)
        } else {

            val view_dkfs = findViewById(R.id.tv_mc_dkfs) as TextView
            view_dkfs.text = getString(R.string.str_gjjdk)
        }

        val view_dkll = findViewById(R.id.tv_mc_dkll) as TextView
        view_dkll.text = model!!.lendingRate.toString() + '%'

        val view_dkqs = findViewById(R.id.tv_mc_dkqs) as TextView
        view_dkqs.text = model!!.monthlyNumber.toString() + '月'

        // Code "0" hides the decrease row entirely, so that row and its decrease value appear only
        // when repaymentMethod is anything else.
        if (TextUtils.equals("0", model!!.repaymentMethod)) {
            val view_tv_hkfs = findViewById(R.id.tv_mc_hkfs) as TextView
            view_tv_hkfs.text = getString(R.string.str_debx)

            val view_tv_syhk = findViewById(R.id.tv_mc_syhk) as TextView
            view_tv_syhk.text = getString(R.string.str_month_huankuan)

            val view_ll_zydj = findViewById(R.id.ll_mc_zydj) as LinearLayout
            view_ll_zydj.visibility = View.GONE
        } else {
            val view_tv_zydj = findViewById(R.id.tv_mc_zydj) as TextView
            view_tv_zydj.text = model!!.decrease.toString() + getString(R.string.str_yuan)

            val view_tv_syhk = findViewById(R.id.tv_mc_syhk) as TextView
            view_tv_syhk.text = getString(R.string.str_month_huankuan)

            val view_tv_hkfs = findViewById(R.id.tv_mc_hkfs) as TextView
            view_tv_hkfs.text = getString(R.string.str_debj)
        }


        val view_yjhk = findViewById(R.id.tv_mc_yjhk) as TextView
        view_yjhk.text = model!!.monthlyRepayment.toString() + getString(R.string.str_yuan)

        val view_hjlx = findViewById(R.id.tv_mc_hjlx) as TextView
        view_hjlx.text = model!!.interestTotal.toString() + getString(R.string.str_yuan)

        val view_bxhj = findViewById(R.id.tv_mc_bxhj) as TextView
        view_bxhj.text = model!!.repaymentTotal.toString() + getString(R.string.str_yuan)

    }

    /**
     * Left empty, so a refresh request changes nothing on this screen.
     */
    override fun refresh() {

    }
}
