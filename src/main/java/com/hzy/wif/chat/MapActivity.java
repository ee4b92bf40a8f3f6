/*
 * Shows a map centered on a location and, when no location is passed in, lets the user pick one
 * and returns it. init reads latitude and longitude extras; a zero latitude switches to picking
 * mode, which starts from the coordinates and address saved in user info, shows the confirm button
 * and listens for map taps. Each tap moves the single marker, stores the new coordinates and
 * starts an asynchronous reverse-geocode whose callback replaces the stored address. The confirm
 * button returns the address, latitude and longitude as the activity result. The lifecycle
 * overrides pass each event on to the MapView.
 */
package com.hzy.wif.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hzy.wif.R;
import com.hzy.wif.base.BaseActivity;
import com.hzy.wif.utils.CommonUtil;
import com.hzy.wif.utils.UserInfoUtils;

public class MapActivity extends BaseActivity implements AMap.OnMapClickListener,GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView = null;
    private AMap aMap = null;
    private double la;
    private double lo;
    private String addr;
    private TextView menuText;
    private boolean choose = false;//是否选择位置
    private GeocodeSearch geocodeSearch;
    @Override
    public void init() {
        mMapView = (MapView) findViewById(R.id.mv_map);
        menuText = (TextView) getTopView(2);
        menuText.setText(getString(R.string.str_sure));
        setTitle("位置信息");
        aMap = mMapView.getMap();
        // A missing extra reads as 0, which the check below treats as no location given.
        la = getIntent().getDoubleExtra("latitude", 0);
        lo = getIntent().getDoubleExtra("longitude", 0);
        if(la == 0) {
            choose = true;
            la = CommonUtil.getDouble(UserInfoUtils.getUserInfo(getMInstance(), "la"), 0);
            lo = CommonUtil.getDouble(UserInfoUtils.getUserInfo(getMInstance(), "lo"), 0);
            addr = UserInfoUtils.getUserInfo(getMInstance(), "address");
            menuText.setVisibility(View.VISIBLE);
            aMap.setOnMapClickListener(this);
        }
        LatLng tempLat = new LatLng(la,lo);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(tempLat));
        // Zoom is applied after centering, as a separate camera move to level 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_my_location));
        markerOptions.position(tempLat);
        aMap.addMarker(markerOptions);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive latitude is returned; while it is 0, pressing the button does
                // nothing.
                if(la > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addr);
                    intent.putExtra("latitude", la);
                    intent.putExtra("longitude", lo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mMapView having been assigned by the time super.onCreate returns, since the
        // field starts as null.
        mMapView.onCreate(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_map;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing first removes the previous marker, so only the tapped spot stays marked.
        aMap.clear();
        la = latLng.latitude;
        lo = latLng.longitude;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_my_location));
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
        // The lookup is asynchronous, so addr keeps the previous address until onRegeocodeSearched
        // runs; confirming before then returns the old address with the new coordinates.
        getAddressByLatlng(latLng);
    }

    private void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude,latLng.longitude);
        // Searches within 500 metres of the point, treating it as AMap coordinates.
        RegeocodeQuery query=new RegeocodeQuery(latLonPoint, 500,GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A failed search (e.g. a network error) hands no result: the address stays as it was.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        // Drops the first nine characters of the formatted address; a shorter address is kept whole.
        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        addr = address.length() > 9 ? address.substring(9) : address;
    }
}
