/*
 * Holds a signature bitmap with its page index, orientation, scale and callback, plus a bounds
 * rectangle that starts empty.
 */
package app.signature;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class InkBitmapItem extends SignCallbacks
{
  public Bitmap bitmap;
  public SignCallbacks.Callback callback;
  public float scale;
  public int orientation;
  public int height;
  public int width;
  public RectF bounds;

  public InkBitmapItem(Bitmap bitmap, int pageIndex, int orientation, float scale, SignCallbacks.Callback callback)
  {
    this.lastPageIndex = -1;
    this.pageIndex = pageIndex;
    this.bitmap = bitmap;
    // The bitmap must not be null; its size is read once here, and these fields are not updated if
    // the bitmap changes later.
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.orientation = orientation;
    this.scale = scale;
    this.callback = callback;
    this.bounds = new RectF();
  }
}
