/*
 * Shows an enlarged, rounded snapshot of the screen around a touch point. update records the point
 * as center, captures a 200x200 screen area kept inside the display view, scales it by 1.5 and
 * rounds it into bitmap. draw then paints that bitmap with a shadowed border near center, and hide
 * recycles it. draw does nothing until update has produced a bitmap, or after hide has run. update
 * and hide are synchronized on the instance; draw is not.
 */
package app.annot.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.BitmapUtils;

import java.util.ArrayList;

public class Magnifier {
    public static String TAG = "Magnifier";

    /**
     * Corner-radius fraction used twice: by getRoundBitmap in update, and in draw, where the
     * border radii are scale times the rectangle's width and height, so 0.5 makes the border an
     * ellipse.
     */
    public float scale = 0.5F;
    public Paint bitmapPaint = new Paint();
    public OFDViewCtrl viewCtrl;
    public PointF center = new PointF();
    /**the image of magnifier**/
    public Bitmap bitmap;
    /**paint of border**/
    public Paint borderPaint = new Paint();
    public Context context;
    /**Added regions**/
    public ArrayList<Rect> rects = new ArrayList();

    public Magnifier(Context context, OFDViewCtrl viewCtrl) {
        this.context = context;
        this.viewCtrl = viewCtrl;
    }

    /**
     * Only a live bitmap is recycled and nulled, and the null makes later draw calls paint
     * nothing.
     */
    public synchronized void hide() {
        LogUtil.d(TAG, "destroy() is called\uff01");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void draw(Canvas canvas, int annotAlpha) {
        if (bitmap != null && !bitmap.isRecycled()) {
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            borderPaint.setColor(-5448979);
            this.bitmapPaint.setAntiAlias(true);
            this.bitmapPaint.setColor(-5448979);
            this.bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            // place the magnifier above the touch point, or below it when there is no room above
            int x = (int)(-bitmap.getWidth() / 2F);
            // The magnifier is centred horizontally on center and raised two bitmap heights above
            // it; for a 300x300 bitmap at center (500, 800) this gives x = -150, y = -600, so left
            // = 350 and top = 200.
            int y = (int)(-bitmap.getHeight() * 4 / 2.0F);
            int left = (int) Math.max(center.x + x, 0);
            int top = (int) Math.max(center.y + y, 0);
            // When center.y is at most one and a half bitmap heights from the top edge (450 for a
            // 300-pixel bitmap), the magnifier moves below the point; center.y = 400 gives top =
            // 700.
            if (center.y - bitmap.getHeight()/2F - bitmap.getHeight() <= 0){
                top = (int) (center.y + bitmap.getHeight());
            }
            // Pulls the magnifier left so its right edge meets the display width; with width 1000,
            // left 900 and a 300-pixel bitmap, the overflow of 200 moves left to 700.
            if ((left + bitmap.getWidth()) - viewCtrl.getDisplayViewWidth() > 0){
                left += 0 - ((left + bitmap.getWidth()) - viewCtrl.getDisplayViewWidth());
            }
            // The same correction vertically, so the bottom edge stays within the display height.
            if ((top + bitmap.getHeight()) - viewCtrl.getDisplayViewHeight() > 0) {
                top += 0 - ((top + bitmap.getHeight()) - viewCtrl.getDisplayViewHeight());
            }
            Rect rect = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
            rect.sort();
            // The bitmap is drawn with a zero shadow, and only the border that follows gets the
            // blurred, offset shadow.
            borderPaint.setShadowLayer(0F, 0F, 0F, Color.parseColor("#888888"));
            canvas.drawBitmap(bitmap, left, top,  borderPaint);
            borderPaint.setShadowLayer(10F, 5F, 5F, Color.parseColor("#888888"));
            canvas.drawRoundRect(AppDmUtil.rectToRectF(rect), scale * rect.width() , scale * rect.height(), borderPaint);
        }
    }

    public synchronized void update(int x, int y, int fixPageHeight) {
        this.center.x = x;
        this.center.y = y;
        // The view control's offset is added to the capture's top and allowed for in the bottom
        // clamp below.
        int offset = (int) viewCtrl.getTopDistanceOfDocWhenNotMatch();

        // capture a 200x200 area around the touch point, kept inside the display view
        int left = Math.max(x - 100, 0);
        // Near the top-left corner the area is pinned at 0; x = 50, y = 60 with offset 0 gives
        // left = 0, top = 0.
        int top = Math.max(y - 100, 0) + offset;

        int screenWidth = viewCtrl.getDisplayViewWidth();
        int screenHeight = viewCtrl.getDisplayViewHeight();

        if ((left + 200) - screenWidth > 0){
            left += 0 - ((left + 200) - screenWidth);
        }
        // The bottom limit is screenHeight plus offset; with screenHeight 1000, offset 40 and top
        // 900, the excess of 60 moves top to 840.
        if ((top + 200) - screenHeight - offset > 0){
            top += 0 - ((top + 200) - screenHeight - offset);
        }

        // The old bitmap is recycled before the new capture replaces it.
        if (null != bitmap && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        Rect selectRect = new Rect(left, top, left + 200, top + 200);
        // context must be an Activity or this cast throws ClassCastException.
        this.bitmap = BitmapUtils.getScreenBmp((Activity) context, selectRect);
        this.bitmap = BitmapUtils.scaleBitmap(this.bitmap, 1.5F);
        this.bitmap = BitmapUtils.getRoundBitmap(this.bitmap, this.scale);
    }

    /**
     * add a region to the list
     */
    public void addRegion(Rect r) {
        this.rects.add(r);
    }

    /**
     * clear list of rects
     */
    public void clearRegions() {
        this.rects.clear();
    }
}
