/*
 * Click listener that accepts every click and does nothing with it.
 */
package com.hzy.wif.ui.daiban

import android.view.View

internal object InitTimePickerClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        //点击不做处理
    }
}
