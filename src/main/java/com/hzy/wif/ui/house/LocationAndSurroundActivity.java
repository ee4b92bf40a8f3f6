/*
 * Shows a map centred on a project's coordinates from the intent, with a six-tab bottom bar of
 * nearby-place categories. Picking a tab starts an asynchronous keyword search within 5000 m of
 * the project, and onPoiSearched replaces the shared poiItems list and redraws every marker
 * through setMarks. If the intent carries a PoiItem under "detail", only that item is drawn and no
 * search runs at first. The arrays types, icons and markIcons are parallel, indexed by tab
 * position, and iconRes holds the current category's marker icon that setMarks reads.
 */
package com.hzy.wif.ui.house;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.hzy.wif.R;
import com.hzy.wif.base.BaseActivity;
import com.hzy.wif.utils.ToastUtil;
import com.hzy.wif.utils.myPoiOverlay;

import java.util.ArrayList;
import java.util.List;

public class LocationAndSurroundActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Obtained once from the MapView in init; all markers, the camera and clearing go through it.
     */
    private AMap aMap;
    private MapView mMapView = null;
    private LatLng centerPoint;
    //项目相关
    private String latitude, longitude;
    private String projectName;
    private PoiItem poiItem;
    private String type;
    private Marker projectMarker;
    private BottomNavigationBar bottomNavigationBar;

    private LatLonPoint lp;
    private PoiResult poiResult;
    /**
     * Kept as the latest request so onPoiSearched can drop results that belong to an earlier
     * search.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    @Override
    public void refresh() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_location_and_surround;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    public void init() {
        setTitleText("位置及周边");
        // Must run before initData, which selects the starting tab on this bar.
        setBottomBar();
        mMapView = (MapView) findViewById(R.id.map);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        initData();
        initListeners();
    }

    private void setBottomBar() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottomNavigationBar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        // Six items in the same order as types, icons and markIcons, so a tab position indexes all
        // three arrays alike.
        bottomNavigationBar.addItem(new BottomNavigationItem(icons[0], types[0]))
                .addItem(new BottomNavigationItem(icons[1], types[1]))
                .addItem(new BottomNavigationItem(icons[2], types[2]))
                .addItem(new BottomNavigationItem(icons[3], types[3]))
                .addItem(new BottomNavigationItem(icons[4], types[4]))
                .addItem(new BottomNavigationItem(icons[5], types[5]))
                .setActiveColor("#4E62FC")
                .setInActiveColor("#333333")
                .setBarBackgroundColor(R.color.white_99);
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // iconRes is updated before the search starts because setMarks reads it when the
                // results arrive.
                type = types[position];
                iconRes = markIcons[position];
                getPoi(type);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

    }

    /**
     * Tab icons for the bar; index i matches types[i].
     */
    int[] icons = {
            R.mipmap.icon_jiaotong,
            R.mipmap.icon_market,
            R.mipmap.icon_jiayouzhan,
            R.mipmap.icon_bank,
            R.mipmap.icon_yiliao,
            R.mipmap.icon_school
    };

    /**
     * Map marker icons for search results; index i matches types[i] and becomes iconRes for that
     * tab.
     */
    int[] markIcons = {
            R.mipmap.icon_map_jt,
            R.mipmap.icon_map_sc,
            R.mipmap.icon_map_jyz,
            R.mipmap.icon_map_bank,
            R.mipmap.icon_map_yl,
            R.mipmap.icon_map_school
    };

    private int iconRes;
    /**
     * Tab labels; except for "交通", each label is also sent as the search keyword.
     */
    private String[] types = new String[]{
            "交通", "商场", "加油站", "银行", "医疗", "学校"};

    private void initData() {
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        projectName = getIntent().getStringExtra("projectName");
        poiItem = getIntent().getParcelableExtra("detail");
        type = getIntent().getStringExtra("type");

        // Chooses the starting tab and marker icon from the incoming type. A value outside the six
        // labels matches no case, so neither is set here.
        switch (type) {
            case "交通":
                iconRes = markIcons[0];
                bottomNavigationBar.setFirstSelectedPosition(0).initialise();
                break;
            case "商场":
                iconRes = markIcons[1];
                bottomNavigationBar.setFirstSelectedPosition(1).initialise();
                break;
            case "加油站":
                iconRes = markIcons[2];
                bottomNavigationBar.setFirstSelectedPosition(2).initialise();
                break;
            case "银行":
                iconRes = markIcons[3];
                bottomNavigationBar.setFirstSelectedPosition(3).initialise();
                break;
            case "医疗":
                iconRes = markIcons[4];
                bottomNavigationBar.setFirstSelectedPosition(4).initialise();
                break;
            case "学校":
                iconRes = markIcons[5];
                bottomNavigationBar.setFirstSelectedPosition(5).initialise();
                break;
        }
        Log.e("LocationActivity", "type" + type);
        // A single passed-in place is shown on its own; a search only runs when no detail item was
        // given.
        if (poiItem != null) {
            poiItems.add(poiItem);
            setMarks();
        } else {
            getPoi(type);
        }
    }

    private void getPoi(String type) {
        // With no coordinates there is no centre to search around, so nothing happens.
        if (latitude == null || longitude == null) {
            return;
        }

        // The transport tab searches for bus stops. Only the parameter is reassigned, so the type
        // field keeps "交通".
        if ("交通".equals(type)) {
            type = "公交站";
        }
        // Keyword query with empty category and city, asking for the first page of 20 results.
        query = new PoiSearch.Query(type, "", "");
        query.setPageSize(20);
        query.setPageNum(1);
        lp = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a 5000 m radius around the project point.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
            // Results come back on onPoiSearched.
            poiSearch.searchPOIAsyn();
        }

    }

    private void initListeners() {
        findViewById(R.id.iv_arrow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The navigation button only shows a toast.
        findViewById(R.id.tv_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.myToast(getMInstance(), "导航");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only successful results carrying a query are handled. Comparing with the current query
        // drops late results from a tab that was left, so only the newest category is drawn.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getQuery() != null) {
            if (result.getQuery().equals(query)) {
                poiResult = result;
                // Clearing first makes each result set replace the previous one rather than append
                // to it.
                poiItems.clear();
                poiItems.addAll(poiResult.getPois());
                Log.e("LocationActivity", "size" + poiItems.size());
                setMarks();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Holds either the single detail item or the latest search page, and is handed to the overlay
     * in setMarks.
     */
    private List<PoiItem> poiItems = new ArrayList<>();

    /**
     * Redraws everything: removes the old overlay, clears the map, and centres at zoom 14 on the
     * project. It then adds the red project marker with its info window open, and draws poiItems
     * with iconRes. zoomToSpan is called last, so its camera change follows the zoom-14 move.
     */
    private void setMarks() {
        if (poiOverlay != null) {
            poiOverlay.removeFromMap();
        }
        // clear removes every marker, including the previous project marker, which is why the
        // project marker is added again on each call.
        aMap.clear();
        centerPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 14));
        projectMarker = aMap.addMarker(new MarkerOptions()
                .position(centerPoint)
                .title(projectName)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_red_marker)));
        projectMarker.showInfoWindow();
        poiOverlay = new myPoiOverlay(aMap, poiItems, iconRes);
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
    }

    /**
     * Kept so the next setMarks call can remove the previous result markers before drawing new
     * ones.
     */
    private myPoiOverlay poiOverlay;

}
