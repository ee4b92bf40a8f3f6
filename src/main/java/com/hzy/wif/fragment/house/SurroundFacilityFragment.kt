/*
 * Searches Amap for places of one type around a given point and lists the hits. getPoi builds a
 * new query from the arguments and starts an asynchronous search. onPoiSearched fills the adapter
 * only when the answer belongs to the latest query, and refresh simply searches again.
 */
package com.hzy.wif.fragment.house

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hzy.wif.R
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.ui.house.LocationAndSurroundActivity
import kotlinx.android.synthetic.main.base_fragment_recycler.*

/**
 * 周边配套的一类: the POIs of the type "type" (交通 searches 公交站) within 5 km of the point "latitude",
 * "longitude", found by Amap's POI search and listed by name, address and distance. A row opens
 * LocationAndSurroundActivity with that POI on the map.
 */
class SurroundFacilityFragment : BaseFragment(), PoiSearch.OnPoiSearchListener {
    // The latest query; answers are compared against it so that an older search cannot overwrite a
    // newer one.
    private var query: PoiSearch.Query? = null
    private val adapter = object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_surround_facility, null) {
        override fun convert(helper: BaseViewHolder, item: PoiItem) {
            helper.setText(R.id.tv_facility_name, item.title)
            helper.setText(R.id.tv_facility_address, item.snippet)
            // The distance is shown in metres as given, so 350 becomes "350m".
            helper.setText(R.id.tv_facility_distance, "${item.distance}m")
        }
    }

    override fun attachLayoutRes(): Int = R.layout.base_fragment_recycler

    override fun initView(view: View) {
    }

    override fun initData() {
        rv_fragment.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_fragment.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mInstance, LocationAndSurroundActivity::class.java)
            // Forwards all of this fragment's arguments, so the map screen receives the same point
            // and type together with the tapped PoiItem.
            intent.putExtras(arguments!!)
            intent.putExtra("detail", adapter.getItem(position))
            startActivity(intent)
        }
        getPoi()
    }

    override fun refresh() {
        getPoi()
    }

    private fun getPoi() {
        val latitude = arguments!!.getString("latitude")
        val longitude = arguments!!.getString("longitude")
        // Without both coordinates, no search is made and the empty hint is shown instead.
        if (latitude.isNullOrBlank() || longitude.isNullOrBlank()) {
            setLoadShow(getString(R.string.str_empty_data), NO_DATA)
            return
        }
        val type = arguments!!.getString("type")
        query = PoiSearch.Query(if ("交通" == type) "公交站" else type, "", "")
        // Only the first page, of up to 20 results, is fetched.
        query!!.pageSize = 20
        query!!.pageNum = 1
        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        // A radius of 5000 m around the point, with results sorted by distance.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude!!.toDouble(), longitude!!.toDouble()), 5000, true)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null) {
            // Tapping the hint searches again.
            setLoadShow("周边搜索失败（$code）", NET_ERROR)
        } else if (result.query == query) {
            setLoadGone()
            adapter.setNewData(result.pois)
            // An empty result leaves the list empty and shows the empty layout inside it.
            if (result.pois.isEmpty()) adapter.setEmptyView(R.layout.include_empty, rv_fragment)
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {
    }
}
