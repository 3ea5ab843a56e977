/*
 * Reports a taken user name on the UI thread: it hides the name-OK label and shows a dialog with
 * the server message the check stored in checkname_msg. Confirming the dialog clears the name
 * field so a new name must be typed.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ShowNameTakenRunnable implements Runnable
{
  final RegisterActivity activity;

  ShowNameTakenRunnable(RegisterActivity registeractivity)
  {
    this.activity = registeractivity;
  }

  public void run()
  {
    this.activity.text_nameok.setVisibility(View.GONE);
    new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(this.activity.checkname_msg)
            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                ShowNameTakenRunnable.this.activity.name.setText("");
              }
            }).show();
  }
}
