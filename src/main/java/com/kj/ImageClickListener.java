package com.kj;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final map_show mapView;

    ImageClickListener(map_show mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        // Message 0 makes OverlayDemo hide the info window.
        mapView.sendUiMessage(0);
    }
}
