// Stands in for the Baidu map SDK's BaiduMap: keeps the map's centre, zoom and overlays, and puts
// marker and info-window views on its MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	final MapView view;
	LatLng center = new LatLng(0, 0);
	float zoom = 12f;
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The stand-in has no traffic layer to show. */
	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		view.requestLayout();
	}

	public Projection getProjection() {
		return projection;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		if (overlay instanceof Marker) {
			showMarker((Marker) overlay);
		}
		return overlay;
	}

	/** A marker is an image view, tagged with its Marker and described by its title; a tap calls the marker listener. */
	private void showMarker(final Marker marker) {
		ImageView image = new ImageView(view.getContext());
		image.setImageBitmap(marker.icon.getBitmap(view.getResources()));
		image.setTag(marker);
		image.setContentDescription(marker.title);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		marker.view = image;
		// Markers lie below the info window, in the order of their zIndex.
		int index = 0;
		while (index < view.getChildCount()) {
			Object tag = view.getChildAt(index).getTag();
			if (!(tag instanceof Marker) || ((Marker) tag).zIndex > marker.zIndex) {
				break;
			}
			index++;
		}
		view.addView(image, index, new MapView.PointParams(marker.position, 0));
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				view.removeView(((Marker) overlay).view);
			}
		}
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new MapView.PointParams(window.position, window.yOffset));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}
}
