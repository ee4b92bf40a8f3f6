/*
 * Shows three customer lists as pages of a ViewPager, with a search box above them. Searching or
 * clearing the box stores the key and asks only the currently visible fragment to reload with it.
 * The fragments report their counts as string events shaped "<FragmentName>-<count>", which update
 * the matching tab label, while "RecyclingSuccess" or "AllotSuccess" events close the screen. init
 * must run before any search, because getData reads the fragment fields that init assigns.
 */
package com.hzy.wif.ui.customer

import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.hzy.wif.R
import com.hzy.wif.adapter.FragmentViewPagerAdapter
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.fragment.customer.NotBuyCustomerFragment
import com.hzy.wif.fragment.customer.NotSignCustomerFragment
import com.hzy.wif.fragment.customer.OverdueCustomerFragment
import com.hzy.wif.utils.CMTextVUtil
import com.hzy.wif.view.CMTextView

import kotlinx.android.synthetic.main.activity_overdue_customer.*

import java.util.ArrayList

/**
 * 逾期客户
 */

class OverdueCustomerActivity : BaseActivity() {
    var adapter: FragmentViewPagerAdapter? = null
    /**
     * These lateinit fields are assigned in init, and getData calls into them, so touching them
     * earlier throws.
     */
    private lateinit var overdueFragment: OverdueCustomerFragment
    private lateinit var notBuyFragment: NotBuyCustomerFragment
    private lateinit var notSignFragment: NotSignCustomerFragment
    /**
     * Holds the last submitted search text, and an empty value means no filter; the search action,
     * the cancel button and getData all share it.
     */
    private var searchKey: String = ""

    override fun init() {
        titleText = getString(R.string.str_overdue)

        val fragmentList = ArrayList<Fragment>()
        overdueFragment = OverdueCustomerFragment()
        fragmentList.add(overdueFragment)
        notBuyFragment = NotBuyCustomerFragment()
        fragmentList.add(notBuyFragment)
        notSignFragment = NotSignCustomerFragment()
        fragmentList.add(notSignFragment)

        adapter = FragmentViewPagerAdapter(supportFragmentManager, fragmentList, null)
        vp_overdue_customer.adapter = adapter
        // With three pages, a limit of 3 keeps every fragment alive, so getData can reach any page
        // without it being recreated.
        vp_overdue_customer.offscreenPageLimit = 3
        initListener()

        // The tab views are passed in the same order as fragmentList, so tab i matches page i.
        CMTextVUtil()
            .with(
                vp_overdue_customer,
                cmTV_oc1,
                cmTV_oc2,
                cmTV_oc3
            )

    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_overdue_customer
    }

    override fun onMessageEvent(event: Any) {
        super.onMessageEvent(event)
        when {
            event is String -> if ("RecyclingSuccess" == event) {
                finish()
            } else if ("AllotSuccess" == event) {
                finish()
            } else if (event.startsWith("OverdueCustomerFragment-")) {
                // The text after the prefix becomes the bracketed suffix, so
                // "OverdueCustomerFragment-5" shows the label followed by "(5)".
                cmTV_oc1.setText(getString(R.string.str_wei_genjin2) + "(" + event.replace("OverdueCustomerFragment-", "") + ")")
            } else if (event.startsWith("NotBuyCustomerFragment-")) {
                cmTV_oc2.setText(getString(R.string.str_cui_ban_1) + "(" + event.replace("NotBuyCustomerFragment-", "") + ")")
            } else if (event.startsWith("NotSignCustomerFragment-")) {
                cmTV_oc3.setText(getString(R.string.str_cui_ban_2) + "(" + event.replace("NotSignCustomerFragment-", "") + ")")
            }
            else -> {
            }
        }
    }

    override fun refresh() {

    }

    fun initListener() {
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // This only toggles the clear icon; typing alone never triggers a search.
                if (s.toString().isEmpty()) {
                    iv_cancel.visibility = View.GONE
                } else {
                    iv_cancel.visibility = View.VISIBLE
                }
            }
        })
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means "  abc " is stored and searched as "abc".
                    searchKey = edt_search.getText().toString().trim()
                    getData()
                    hideKeyboard(v)
                }
                return false
            }
        })
        iv_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the text also fires afterTextChanged, which hides the icon again.
                edt_search.setText("")
                searchKey = ""
                getData()
            }

        })
    }

    fun getData() {
        // The indices follow the order of fragmentList; pages that are not visible keep their old
        // results until a search runs while they are shown.
        when (vp_overdue_customer.currentItem) {
            0 -> {
                overdueFragment.getData(searchKey)
            }
            1 -> {
                notBuyFragment.getData(searchKey)
            }
            2 -> {
            notSignFragment.getData(searchKey)
            }
          else->{}
        }
    }

}
