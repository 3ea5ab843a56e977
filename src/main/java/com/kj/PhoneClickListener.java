/*
 * On a click, asks the user to confirm a call to the number from map_show.getPhone(); "是" starts
 * an ACTION_CALL intent for a tel: URI from the given context, while "否" only closes the dialog.
 */
package com.kj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final map_show mapView;
    private final Context context;

    PhoneClickListener(map_show mapView, Context context) {
        this.mapView = mapView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Read once at click time and captured, so the dialog dials this number even if map_show
        // changes afterwards.
        final String phone = mapView.getPhone();
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否拨打商家电话？")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                }).show();
    }
}
