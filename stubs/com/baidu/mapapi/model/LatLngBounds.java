// Stands in for the Baidu map SDK's LatLngBounds: the smallest box around the points a Builder was given.
package com.baidu.mapapi.model;

/**
 * Builder.include widens a min/max box one point at a time, and getCenter averages the box's
 * southwest and northeast corners.
 */
public class LatLngBounds {
	final LatLng southwest;
	final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}

	public static class Builder {
		private double minLat = Double.MAX_VALUE;
		private double minLng = Double.MAX_VALUE;
		private double maxLat = -Double.MAX_VALUE;
		private double maxLng = -Double.MAX_VALUE;

		public Builder include(LatLng point) {
			minLat = Math.min(minLat, point.latitude);
			minLng = Math.min(minLng, point.longitude);
			maxLat = Math.max(maxLat, point.latitude);
			maxLng = Math.max(maxLng, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}
}
