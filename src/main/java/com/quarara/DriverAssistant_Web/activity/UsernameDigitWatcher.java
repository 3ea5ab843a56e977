/*
 * Rejects user names that begin with a digit: after each edit of the name field it tests the first
 * character, and on a digit it clears the field and shows a warning dialog.
 */
package com.quarara.DriverAssistant_Web.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class UsernameDigitWatcher
  implements TextWatcher
{
  final RegisterActivity activity;

  UsernameDigitWatcher(RegisterActivity registeractivity)
  {
    this.activity = registeractivity;
  }

  public void afterTextChanged(Editable s)
  {
    try
    {
      Pattern pattern = Pattern.compile("[0-9]*");

      // Only the first character is tested, so 3abc is cleared while a3 is kept; on an empty field
      // substring throws, and the catch below swallows it.
      boolean isNum = pattern.matcher(this.activity.name
        .getText()
        .toString()
        .substring(0, 1)).matches();

      if (isNum) {
        // Clearing the text fires this watcher again with an empty field, which ends in that
        // caught exception rather than a loop.
        this.activity.name.setText("");

        new AlertDialog.Builder(this.activity)
          .setTitle("提示")
          .setMessage("用户名不能是数字开头!")
          .setNegativeButton("确定", null).show();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count,
								int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before,
			int count)
  {
  }
}
