// Stands in for the Baidu map SDK's Projection: a linear mapping between LatLng and the map view's pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/** Pixels per degree: 256 pixels span the world's 360 degrees at zoom 0, twice as many at each level. */
	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = scale();
		return new Point(
				(int) Math.round(map.view.getWidth() / 2.0 + (point.longitude - map.center.longitude) * scale),
				(int) Math.round(map.view.getHeight() / 2.0 - (point.latitude - map.center.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		return new LatLng(map.center.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
				map.center.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
	}
}
