/*
 * Shows a project's parameters as label and value rows in a vertical RecyclerView, using the
 * base_fragment_recycler layout. Project data reaches setData in two ways: from the
 * activity-scoped ProjectDataModel LiveData, observed in initData, and from a MapBean stored by
 * setModel and applied in onResume. Each setData call rebuilds the row list and attaches a new
 * adapter.
 */
package com.hzy.wif.fragment.house

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hzy.wif.R
import com.hzy.wif.adapter.house.ProjectDeatilAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.bean.house.ProjectParamModel
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.viewmodel.ProjectDataModel

class ProjectDetailFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: ProjectDeatilAdapter? = null
    /**
     * Reused across calls and emptied at the start of setData, so the adapter always receives
     * exactly the current rows.
     */
    private var list: MutableList<ProjectParamModel> = arrayListOf()
    /**
     * Set only through setModel and read in onResume; null means that onResume draws nothing.
     */
    private var model: ProjectDetailBean.MapBean? = null
    override fun refresh() {

    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerview)
    }

    override fun initData() {
        // The ViewModel is scoped to the activity, so every fragment in that activity sees the
        // same data; activity!! throws if the fragment is not attached.
        ViewModelProviders.of(activity!!).get(ProjectDataModel::class.java).data.observe(this, Observer {
            it?.let {
                setData(it)
            }
        })
    }

    /**
     * Only stores the bean; the rows change at the next onResume, not at once.
     */
    fun setModel(data: ProjectDetailBean.MapBean) {
        model = data
    }

    override fun onResume() {
        super.onResume()
        model?.let {
            setData(it)
        }
    }
    private fun setData(data: ProjectDetailBean.MapBean) {
        // Without this, each LiveData emission or resume would append a second copy of all ten
        // rows.
        list.clear()
        // Blank values are shown as "0"
        list.add(ProjectParamModel(getString(R.string.str_developer),data.houseDeveloper))
        // For example, landArea "1200" shows "1200㎡", while null or "  " shows "0㎡".
        list.add(ProjectParamModel(getString(R.string.str_use_area), "${if(!data.landArea.isNullOrBlank()) data.landArea else "0"}㎡"))
        list.add(ProjectParamModel(getString(R.string.str_build_area), "${if(!data.builtUpArea.isNullOrBlank()) data.builtUpArea else "0"}㎡"))
        list.add(ProjectParamModel(getString(R.string.str_property), if(!data.propertyManagementName.isNullOrBlank()) data.propertyManagementName else "0"))
        // The template wrapper yields the same text as the chosen value; no unit is added.
        list.add(ProjectParamModel(getString(R.string.str_open_date), "${if(!data.openingQuotationDate.isNullOrBlank()) data.openingQuotationDate else "0"}"))
        list.add(ProjectParamModel(getString(R.string.str_plot_ratio), "${if(!data.volumeRatio.isNullOrBlank()) data.volumeRatio else "0"}"))
        list.add(ProjectParamModel(getString(R.string.str_house_year), if(!data.propertyRight.isNullOrBlank()) data.propertyRight else "0"))
        list.add(ProjectParamModel(getString(R.string.str_green_ratio), if(!data.greenRate.isNullOrBlank()) data.greenRate else "0"))
        list.add(ProjectParamModel(getString(R.string.str_car_place_num), if(!data.carsNumber.isNullOrBlank()) data.carsNumber else "0"))
        list.add(ProjectParamModel(getString(R.string.str_property_price), if(!data.propertyManagementFee.isNullOrBlank()) data.propertyManagementFee else "0"))
        // A new adapter and layout manager are built on every call; if mInstance is null, the list
        // is filled but nothing is attached.
        mInstance?.let {
            adapter = ProjectDeatilAdapter(it, list)
            var manager = LinearLayoutManager(it)
            manager.orientation= LinearLayoutManager.VERTICAL
            recyclerView?.layoutManager = manager
            recyclerView?.adapter = adapter
        }

    }

    /**
     * The layout must contain a view with id recyclerview, or initView leaves recyclerView null.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.base_fragment_recycler
    }
}
