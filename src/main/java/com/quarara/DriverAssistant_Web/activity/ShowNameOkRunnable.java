/*
 * Marks the user name as available by making the activity's name-OK label visible;
 * RegisterActivity posts it to its handler so it runs on the UI thread.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.view.View;

class ShowNameOkRunnable implements Runnable
{
  final RegisterActivity activity;

  ShowNameOkRunnable(RegisterActivity registeractivity)
  {
    this.activity = registeractivity;
  }

  public void run()
  {
    this.activity.text_nameok.setVisibility(View.VISIBLE);
  }
}
