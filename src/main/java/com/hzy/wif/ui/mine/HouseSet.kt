/*
 * Stores a house display choice under "houseShow" in user info, "2" for the first option and "1"
 * for the second, and closes once a choice is made. init mirrors the stored value onto two check
 * boxes and only then attaches their listeners. Checking a box or tapping its row both save the
 * value and finish.
 */
package com.hzy.wif.ui.mine

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity
import com.hzy.wif.utils.UserInfoUtils

class HouseSet : BaseActivity(), View.OnClickListener {

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_house_set
    }

    override fun init() {
        setTitleText("房源设置")
        findViewById<LinearLayout>(R.id.bt1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.bt2).setOnClickListener(this)
        // Only "2" selects cb1; any other value, including none saved, selects cb2. Listeners are
        // attached after this, so restoring the state does not save or close.
        if (UserInfoUtils.getUserInfo(this, "houseShow")=="2"){
            findViewById<CheckBox>(R.id.cb1).isChecked = true
            findViewById<CheckBox>(R.id.cb2).isChecked = false
        }else{
            findViewById<CheckBox>(R.id.cb1).isChecked = false
            findViewById<CheckBox>(R.id.cb2).isChecked = true
        }
        // Only a change to checked saves "2" and closes; unchecking is ignored.
        findViewById<CheckBox>(R.id.cb1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                UserInfoUtils.saveUserInfo(this,"houseShow","2")
                finish()
            }
        }

        findViewById<CheckBox>(R.id.cb2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                UserInfoUtils.saveUserInfo(this,"houseShow","1")
                finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt1 -> {
                UserInfoUtils.saveUserInfo(this,"houseShow","2")
                // Changing a box here also fires its listener from init when its state changes,
                // which saves the same value.
                findViewById<CheckBox>(R.id.cb2).isChecked = false
                findViewById<CheckBox>(R.id.cb1).isChecked = true
                finish()
            }
            R.id.bt2->{
                UserInfoUtils.saveUserInfo(this,"houseShow","1")
                findViewById<CheckBox>(R.id.cb2).isChecked = true
                findViewById<CheckBox>(R.id.cb1).isChecked = false
                finish()
            }
        }
    }

    /**
     * Nothing on this screen needs reloading.
     */
    override fun refresh() {

    }
}
