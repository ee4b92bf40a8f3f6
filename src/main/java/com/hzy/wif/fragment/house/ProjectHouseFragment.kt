/*
 * Shows a project's house types as a two-column grid and opens DoorDeatilActivity for the tapped
 * item. Data arrives through the activity-scoped ProjectDataModel LiveData and through a MapBean
 * passed to setModel and applied in onResume. The first setData call builds the adapter, grid,
 * spacing and click handling, and later calls only swap the list.
 */
package com.hzy.wif.fragment.house

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.adapter.house.ProjectHouseAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.ui.house.DoorDeatilActivity
import com.hzy.wif.utils.ScreenUtils
import com.hzy.wif.utils.UserInfoUtils
import com.hzy.wif.utils.ViewUtils
import com.hzy.wif.viewmodel.ProjectDataModel
import com.luck.picture.lib.decoration.GridSpacingItemDecoration

class ProjectHouseFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    override fun refresh() {
        // Refreshing here only opens a loading dialog from ViewUtils.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.loading))
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerview)
    }

    private var page: Int = 1
    private var adapter: ProjectHouseAdapter? = null
    private var model: ProjectDetailBean.MapBean? = null
    fun setModel(data: ProjectDetailBean.MapBean) {
        model = data
    }

    override fun initData() {
        // This relies on initView having set recyclerView and on mInstance being non-null, or the
        // !! throws.
        recyclerView!!.setBackgroundColor(ContextCompat.getColor(mInstance!!, R.color.white))
        ViewModelProviders.of(activity!!).get(ProjectDataModel::class.java).data.observe(this, Observer {
            it?.let {
                setData(it)
            }
        })
    }

    private var project: String? = null
    override fun onResume() {
        super.onResume()
        // Reads projectId from stored user info on each resume, before the model is applied.
        project = UserInfoUtils.getUserInfo(mInstance, "projectId")
        model?.let {
            setData(it)
        }
    }
    private fun setData(data: ProjectDetailBean.MapBean) {
        // Setup runs once, so the spacing decoration is not added again; repeated additions would
        // stack the gaps.
        if (adapter == null) {
            adapter = ProjectHouseAdapter(context!!, data.houseTypeList)
            recyclerView!!.layoutManager = GridLayoutManager(mInstance, 2)
            recyclerView!!.addItemDecoration(
                GridSpacingItemDecoration(2,
                    ScreenUtils.dip2px(context, 10f), true))
            recyclerView!!.adapter = adapter
            // Shows include_empty when houseTypeList has no items.
            adapter!!.setEmptyView(R.layout.include_empty, recyclerView)
            adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    i: Int
                ) {
                    // The qualified this picks the fragment's ProjectHouseAdapter, because the
                    // listener parameter named adapter hides it.
                    var item = this@ProjectHouseFragment.adapter!!.getItem(i)
                    var intent = Intent(mInstance, DoorDeatilActivity::class.java)
                    // The id goes as a String extra, for example 42 becomes "42"; a null item
                    // throws here.
                    intent.putExtra("id", "${item!!.id.toString()}")
                    startActivity(intent)
                }

            }
        } else {
            // Later updates replace the adapter's data and keep the existing grid and listener.
            adapter!!.setNewData(data.houseTypeList)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.base_fragment_recycler
    }
}
