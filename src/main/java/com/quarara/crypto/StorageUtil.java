package com.quarara.crypto;

import android.os.Environment;

public class StorageUtil
{
  /**
   * MEDIA_MOUNTED means external storage is readable and writable.
   */
  public static boolean hasSdcard()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
}
