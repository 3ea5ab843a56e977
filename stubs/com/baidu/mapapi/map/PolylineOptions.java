// Stands in for the Baidu map SDK's PolylineOptions. The stand-in map keeps a line but does not draw it.
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {
	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		return this;
	}

	public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
		return this;
	}

	Overlay newOverlay() {
		return new Overlay();
	}
}
