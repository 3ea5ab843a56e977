/*
 * Decodes an image file at reduced resolution to make thumbnails. createImageThumbnail first reads
 * only the image bounds. It asks computeSampleSize for a factor that keeps the pixel count near
 * sideLength squared, then decodes again with that factor.
 */
package com.quarara.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ThumbnailUtil
{
  // 根据最小边长和最大像素数估算采样率
  private static int calcSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels)
  {
    // For either limit, -1 means no limit. pixelBound is the smallest factor that brings
    // width*height/factor² within maxPixels; for example, 4000x3000 with maxPixels 10000 gives
    // ceil(34.6) = 35.
    double width = options.outWidth;
    double height = options.outHeight;
    int pixelBound;
    if (maxPixels == -1)
      pixelBound = 1;
    else
      pixelBound = (int)Math.ceil(Math.sqrt(width * height / maxPixels));
    int sideBound;
    if (minSideLength == -1)
      sideBound = 128;
    else
      sideBound = (int)Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
    // When only maxPixels is set, sideBound is 128, neither branch fires and pixelBound stands;
    // when minSideLength is set and sideBound is not smaller, sideBound is returned.
    if (sideBound >= pixelBound)
    {
      if (maxPixels == -1 && minSideLength == -1)
        pixelBound = 1;
      else if (minSideLength != -1)
        pixelBound = sideBound;
    }
    return pixelBound;
  }

  public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels)
  {
    int initialSize = calcSampleSize(options, minSideLength, maxPixels);
    int roundedSize;
    // Small sizes round up to a power of two (5 gives 8, 3 gives 4); larger ones round up to a
    // multiple of 8 (35 gives 40).
    if (initialSize <= 8)
    {
      for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1);
    }
    else
      roundedSize = 8 * ((initialSize + 7) / 8);
    return roundedSize;
  }

  public static Bitmap createImageThumbnail(String path, int sideLength)
  {
    Bitmap bitmap = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This bounds-only pass fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    // Asks for about sideLength² pixels with no limit on side length; exceptions from the second
    // decode are caught, which leaves null.
    options.inSampleSize = computeSampleSize(options, -1, sideLength * sideLength);
    options.inJustDecodeBounds = false;
    try
    {
      bitmap = BitmapFactory.decodeFile(path, options);
    }
    catch (Exception e)
    {
    }
    return bitmap;
  }
}
