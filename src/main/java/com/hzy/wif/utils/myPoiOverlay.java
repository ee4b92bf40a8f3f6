/*
 * Draws a list of POIs as markers on a 2D map and tracks the markers it added so they can be
 * removed together. addToMap and zoomToSpan both walk the same POI list and skip entries without
 * coordinates. removeFromMap works only on the tracked markers. Each marker carries its PoiItem as
 * its object.
 */
package com.hzy.wif.utils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Markers for a list of POIs on a 2D map, all with one icon. */
public class myPoiOverlay {
    private final AMap aMap;
    private final List<PoiItem> pois;
    private final int icon;
    private final List<Marker> markers = new ArrayList<>();

    public myPoiOverlay(AMap aMap, List<PoiItem> pois, int icon) {
        this.aMap = aMap;
        // A null list becomes an empty one, so all three methods run without null checks and add
        // or move nothing.
        this.pois = pois == null ? new ArrayList<PoiItem>() : pois;
        this.icon = icon;
    }

    /**
     * Each call adds a fresh marker for every located POI. Calling it twice without removeFromMap
     * leaves two tracked markers at each point.
     */
    public void addToMap() {
        for (PoiItem poi : pois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(BitmapDescriptorFactory.fromResource(icon));
            Marker marker = aMap.addMarker(options);
            // A marker the map did not return is neither tagged nor tracked.
            if (marker != null) {
                // SurroundFragment opens a tapped marker's POI from here.
                marker.setObject(poi);
                markers.add(marker);
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the list makes a second call a no-op and lets addToMap start fresh.
        markers.clear();
    }

    /** Moves the camera so that every POI is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Records whether any point was included. A list with no located POI then leaves the
        // camera where it is instead of building empty bounds.
        boolean any = false;
        for (PoiItem poi : pois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point != null) {
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                any = true;
            }
        }
        if (any) {
            // The second argument is the padding in pixels around the bounds.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
        }
    }
}
