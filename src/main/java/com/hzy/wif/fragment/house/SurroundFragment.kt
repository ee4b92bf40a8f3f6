/*
 * Shows a project's location on a 2D AMap map, with tabs for six kinds of nearby facility, and
 * draws the results of an asynchronous POI search around the project point. initData reads the
 * arguments, then setData builds the tab pages, puts the project marker on the map and searches
 * the default category. Selecting a tab updates type and iconRes before calling getPoi.
 * onPoiSearched keeps only the response to the latest query and hands it to setMarks, which
 * redraws the map. The fragment's lifecycle callbacks are forwarded to the MapView, and tapping an
 * info window opens LocationAndSurroundActivity.
 */
package com.hzy.wif.fragment.house

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hzy.wif.R
import com.hzy.wif.adapter.ViewPageAdapter
import com.hzy.wif.base.BaseFragment
import com.hzy.wif.bean.project.ProjectDetailBean
import com.hzy.wif.ui.house.LocationAndSurroundActivity
import com.hzy.wif.utils.myPoiOverlay

/**
 * 周边配套界面
 */
class SurroundFragment : BaseFragment() ,
    PoiSearch.OnPoiSearchListener {
    /**
     * One child page per tab, added in the same order as the tab titles.
     */
    private val fragmentsList=ArrayList<Fragment>()
    private var adapter: ViewPageAdapter?=null
    private  var mMapView: MapView?=null
    private  var aMap:AMap?=null
    private var tabLayout: TabLayout?=null
    private var viewPager: ViewPager?=null

    private var poiOverlay//poi图层类。
            : myPoiOverlay?=null
    /**
     * Reused list that is cleared and refilled on each accepted search result, then drawn by the
     * overlay.
     */
    private var poiItems //poi数据。
            : ArrayList<PoiItem>?=ArrayList()
    private var poiResult //poi返回的结果。
            : PoiResult?=null
    /**
     * Latest query sent; onPoiSearched compares responses against it so that a response to an
     * earlier tab's search is dropped.
     */
    private var query: PoiSearch.Query?=null // 查询条件

    private var poiSearch: PoiSearch?=null

    private var lp: LatLonPoint?=null

    private var model: ProjectDetailBean.MapBean?=null

    private var projectMarker:Marker?=null//项目位置marker

    /**
     * Parsed with toInt as the search circle's radius, so it must hold a whole number.
     */
    private var radius:String?=null//半径

    private var centerSHpoint:LatLng?=null //中心点

    private var latitude:String?=null //纬度

    private var longitude:String?=null//经度

    private var tv_address:TextView?=null//地址

    /**
     * Label of the current category; it starts as the first tab's title and is sent with the
     * info-window click.
     */
    private var type="交通"

    private var  iconRes = R.mipmap.icon_map_jt//图标
    /**
     * Indexed by tab position, so the order must match the tabs in setVpData; for example,
     * position 3 gives icon_map_bank.
     */
    private val markIcons=intArrayOf(
        R.mipmap.icon_map_jt,
        R.mipmap.icon_map_sc,
        R.mipmap.icon_map_jyz,
        R.mipmap.icon_map_bank,
        R.mipmap.icon_map_yl,
        R.mipmap.icon_map_school)

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_surround
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call does nothing if initView has not yet assigned the map view.
        mMapView?.onCreate(savedInstanceState)
    }

    override fun initView(view: View) {



        mMapView = view.findViewById(R.id.map)
        tabLayout=view.findViewById(R.id.tablayout_surround)
        viewPager=view.findViewById(R.id.vp_surround)
        tv_address=view.findViewById(R.id.tv_address)
    }



    override fun initData() {
        // The arguments must contain a MapBean under "data", or the !! or the cast throws; the
        // coordinates and radius arrive as strings.
        model=arguments!!.get("data") as ProjectDetailBean.MapBean
        radius=arguments!!.getString("radius")
        latitude=arguments!!.getString("latitude")
        longitude=arguments!!.getString("longitude")
        setData()

    }



    private fun setData(){

        try {
            // If this throws, for example because model is null, the address text is left as it
            // is.
            tv_address!!.text=model!!.projectAddress
        }catch (e:Exception){

        }


        if (aMap == null) {
            aMap = mMapView!!.map
        }



        try {
            // Builds the tab pages before the map is set up; a failure here leaves the map part
            // running.
            setVpData()
        }catch (e:Exception){

        }

        // Both strings must parse as doubles or a NumberFormatException is thrown.
        centerSHpoint=LatLng(latitude!!.toDouble(),longitude!!.toDouble())

        lp= LatLonPoint(latitude!!.toDouble(),longitude!!.toDouble())


        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(centerSHpoint, 14f)) // 设置默认级别
        projectMarker = aMap!!.addMarker(
            MarkerOptions()
                .position(centerSHpoint)
                .title(model!!.projectName)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_marker))
        )
        projectMarker!!.showInfoWindow()

        // 设置infoWindow的点击监听
        aMap!!.setOnInfoWindowClickListener(object : AMap.OnInfoWindowClickListener{
            override fun onInfoWindowClick(marker: Marker?) {
                val intent=Intent(activity,LocationAndSurroundActivity::class.java)
                intent.putExtra("latitude",latitude)
                intent.putExtra("longitude",longitude)
                intent.putExtra("projectName",model!!.projectName)
                // Sends the category selected at the time of the click, not the one at setup.
                intent.putExtra("type",type)
                // detail carries the PoiItem stored on the clicked marker as its object; the
                // project marker has none, and the activity then searches around the point.
                intent.putExtra("detail",marker!!.`object` as PoiItem?)
                startActivity(intent)
            }

        })

        // First search, for the default category; later searches come from tab selection.
        getPoi(type)

    }

    /**
     * 配置适配器数据
     */
    private fun setVpData() {
        // These titles are the keys passed to each page and to getPoi.
        val tabs= arrayListOf("交通","商场","加油站","银行","医疗","学校")
        for(i in 0 until  tabs.size){
           var  fragment= SurroundFacilityFragment()
            val  bundle= Bundle()
            bundle.putString("latitude",latitude)
            bundle.putString("longitude",longitude)
            bundle.putString("projectName",model!!.projectName)
            bundle.putString("type",tabs[i])
            fragment.arguments=bundle
            fragmentsList.add(fragment)
        }

        adapter=object :ViewPageAdapter(childFragmentManager,fragmentsList){
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }

        }
        viewPager!!.adapter=adapter
        // Keeps all six pages alive, so switching tabs does not recreate them.
        viewPager!!.offscreenPageLimit=tabs.size
        tabLayout!!.setupWithViewPager(viewPager)
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // type and iconRes are set before the search so that setMarks draws the new
                // results with this tab's icon.
                type=tab.text!!.toString()
                iconRes=markIcons[tab.position]
                Log.e("SurroundFragment",type)
                getPoi(type)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })

    }


    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    /**
     * 设置中心点和添加marker点
     */
    private fun setMarks() {
        // Removes the old overlay; aMap.clear then also removes the project marker, which is why
        // it is added again below.
        if (poiOverlay!=null)
            poiOverlay!!.removeFromMap()
        aMap!!.clear()
        centerSHpoint=LatLng(latitude!!.toDouble(),longitude!!.toDouble())


        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(centerSHpoint, 14f)) // 设置默认级别
        projectMarker = aMap!!.addMarker(
            MarkerOptions()
                .position(centerSHpoint)
                .title(model!!.projectName)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_marker))
        )
        projectMarker!!.showInfoWindow()
        poiOverlay = myPoiOverlay(aMap, poiItems,iconRes)
        poiOverlay!!.addToMap()
        // May move the camera away from the zoom-14 view set above so that the results fit.
        poiOverlay!!.zoomToSpan()
    }

    fun setModel(data: ProjectDetailBean.MapBean) {

    }

    /**
     * 开始进行poi搜索
     */
    private fun getPoi(key:String) {
        // Without coordinates no search is made and the map keeps its current markers.
        if (latitude==null||longitude==null)return
        var  k=key
        // The "交通" tab is searched with the keyword "公交站"; every other tab uses its title as the
        // keyword.
        if ("交通"==key)
            k="公交站"
        query = PoiSearch.Query(k, "", "")
        // Only the first page of up to 20 results is requested.
        query!!.pageSize = 20// 设置每页最多返回多少条poiitem
        query!!.pageNum = 1// 设置查第一页

        //传入中心点
        lp = LatLonPoint(latitude!!.toDouble(),longitude!!.toDouble())


        if (lp != null) {
            // A new searcher is made on each call; its listener is this fragment.
            poiSearch = PoiSearch(context, query)
            poiSearch!!.setOnPoiSearchListener(this)
            // The radius argument must be non-null and an integer; true asks for results sorted by
            // distance.
            poiSearch!!.setBound(
                    PoiSearch.SearchBound(
                            lp, radius!!.toInt(),
                            true
                    )
            )// 设置搜索区域为以lp点为圆心、radius为半径的范围
            poiSearch!!.searchPOIAsyn()// 异步搜索
        }
    }
    /**
     * POI信息查询回调方法
     */
    override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {

    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(pPoiResult: PoiResult?, pCode: Int) {
        // Failed searches are ignored, so the previous markers stay on the map.
        if (pCode == AMapException.CODE_AMAP_SUCCESS) {
            if (pPoiResult != null && pPoiResult.query != null) {
                if (pPoiResult.query == query) {
                    poiResult = pPoiResult
                    // An empty result still redraws the map, leaving only the project marker.
                    poiItems!!.clear()
                    poiItems!!.addAll(poiResult!!.pois)

                    Log.e("SurroundFragment","size"+poiItems!!.size)

                    setMarks()
                }
            }
        }
    }

    override fun refresh() {
    }
}
