/*
 * Handles a click on a map_show item's detail area. It copies the item's name and ID text into
 * static fields of sjdetailActivity, then starts that activity from the stored context.
 */
package com.kj;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarara.DriverAssistant_Web.activity.sjdetailActivity;

class DetailClickListener implements View.OnClickListener {
    final map_show mapView;
    private final Context context;

    DetailClickListener(map_show mapView, Context context) {
        this.mapView = mapView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The name and ID travel through static fields, not intent extras, so both are set before
        // startActivity runs.
        sjdetailActivity.title=mapView.getSJNAME();
        sjdetailActivity.sjid=mapView.idText.getText().toString();
        Intent intent=new Intent(context, sjdetailActivity.class);
        context.startActivity(intent);
    }
}
