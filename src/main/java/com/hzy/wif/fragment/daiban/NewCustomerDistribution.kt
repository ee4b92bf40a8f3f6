/*
 * Collects a customer name and phone number and, once both are filled in, opens CustomerQuery with
 * them and a type of "2".
 */
package com.hzy.wif.fragment.daiban

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.fragment.customer.CustomerQuery
import com.hzy.wif.utils.ToastUtil

class NewCustomerDistribution:BaseActivity() {
    override fun refresh() {
    }

    override fun init() {
        setTitleText(getString(R.string.str_new_customer_distribution))
        findViewById<TextView>(R.id.commitTV).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val name = findViewById<EditText>(R.id.nameEt).text.toString().trim()
                val phone = findViewById<EditText>(R.id.phoneET).text.toString().trim()
                // Trimmed text equal to the literal "null" is rejected like empty input. Each
                // failed check shows a toast and returns, so the name is checked before the phone.
                if(name == "null" || name.isEmpty()){
                    ToastUtil.myToast(this@NewCustomerDistribution,"请填写客户姓名")
                    return
                }
                if(phone == "null" || phone.isEmpty()){
                    ToastUtil.myToast(this@NewCustomerDistribution,"请填写客户手机号")
                    return
                }
                // The values go out as the extras type, name and phone; finish() is not called, so
                // this form stays on the back stack.
                val intent = Intent(this@NewCustomerDistribution,CustomerQuery::class.java)
                intent.putExtra("type","2")
                intent.putExtra("name",name)
                intent.putExtra("phone",phone)
                startActivity(intent)
            }
        })
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_new_customer_distribution
    }
}
