package com.hzy.wif.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.hzy.wif.bean.project.ProjectDetailBean

/**
 * The current project's detail, shared by ProjectFragment and the pages of its pager
 * (ProjectDetailFragment, ProjectHouseFragment) through the hosting activity.
 */
class ProjectDataModel : ViewModel() {
    val data = MutableLiveData<ProjectDetailBean.MapBean>()

    fun setData(map: ProjectDetailBean.MapBean?) {
        // value has to be set on the main thread; a null map reaches observers as null.
        data.value = map
    }
}
