package com.quarara.crypto;

import android.os.Environment;

public class StorageUtil
{
  /**
   * "mounted" is the MEDIA_MOUNTED state, meaning external storage is readable and writable.
   */
  public static boolean hasSdcard()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }
}
