/*
 * Fills a vertical RecyclerView with thirteen default SurroundingBean entries through
 * SurroundingBuildAdapter, using the shared base_fragment_recycler layout.
 */
package com.hzy.wif.fragment.house

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.hzy.wif.R
import com.hzy.wif.adapter.house.SurroundingBuildAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.bean.house.SurroundingBean

class SurroundingBuildFragment : BaseFragment(){
    var list= ArrayList<SurroundingBean>()
    override fun initView(view: View) {
    }

    /**
     * Each call to initData adds thirteen more entries to the same list.
     */
    override fun initData() {
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())
        list.add(SurroundingBean())


        // context!! and view!! require the fragment to be attached and its view created when
        // initData runs.
        val adapter= SurroundingBuildAdapter(context!!,list)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_fragment)!!.layoutManager=linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_fragment)!!.adapter=adapter
    }



    override fun attachLayoutRes(): Int {
        return R.layout.base_fragment_recycler
    }

    override fun refresh() {
    }
}
