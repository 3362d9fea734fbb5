/*
 * Builds a new ARGB_8888 image from a content bitmap turned a quarter turn clockwise, with an icon
 * bitmap along the bottom edge. The constructor wraps the icon in a BitmapDrawable and fixes a 26
 * dp margin and a 100 dp bottom band. createFramedBitmap sizes the output by resultType and fills
 * it white. It then paints the frame with the inherited paint, draws the content, and draws the
 * icon last so it sits on top.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talvaro.DensityUtils;

public class BottomFrameBitmapProvider extends FrameBitmapProvider {
    private Drawable iconDrawable;
    private Bitmap contentBitmap;
    private Bitmap iconBitmap;
    private int margin;
    private int edgeWidth;

    public BottomFrameBitmapProvider(Context context, Bitmap contentBitmap, Bitmap iconBitmap){
        this.contentBitmap = contentBitmap;
        this.iconBitmap = iconBitmap;
        iconDrawable = new BitmapDrawable(context.getResources(), iconBitmap);
        margin = DensityUtils.dpToPx(context, 26);
        edgeWidth = DensityUtils.dpToPx(context, 100);
    }

    /**
     * Types 2 and 3 are borderless and as wide as the content is tall. Type 2 adds the icon height
     * below the content, while type 3 keeps the rotated size, so the icon covers the bottom of the
     * content. Any other value adds margins on three sides. With 1920x1080 content, a 200 px high
     * icon and a 78 px margin, type 2 yields 1080x2120 and the default yields 1236x2198.
     */
    @Override
    public Bitmap createFramedBitmap(int resultType) {
        int contentHeight = contentBitmap.getHeight();
        int contentWidth = contentBitmap.getWidth();
        int bottomHeight;
        int photoHeight;
        Bitmap resultImage;
        if (resultType == 2){
            bottomHeight = iconBitmap.getHeight();
            photoHeight = contentWidth + bottomHeight;
            resultImage = Bitmap.createBitmap(contentHeight, photoHeight, Bitmap.Config.ARGB_8888);
        }else if (resultType == 3){
            bottomHeight = iconBitmap.getHeight();
            photoHeight = contentWidth;
            resultImage = Bitmap.createBitmap(contentHeight, photoHeight, Bitmap.Config.ARGB_8888);
        }else {
            bottomHeight = edgeWidth;
            photoHeight = 2 * margin + contentHeight;
            resultImage = Bitmap.createBitmap(photoHeight, contentWidth + margin + iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(resultImage);
        canvas.drawARGB(255,255,255,255);

        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();

        // Top of the bottom band: edgeWidth above the bottom in the default case, otherwise the
        // icon bitmap's height above it.
        int contentBottom = canvasHeight - bottomHeight;

        Matrix matrix = new Matrix();
        // Rotating about the origin puts the content at negative x, so each branch then shifts it
        // right by contentHeight to bring it back onto the canvas.
        matrix.postRotate(90);

        if (resultType != 2 && resultType != 3){
            canvas.drawRect(0, 0, canvasWidth, margin, paint);
            canvas.drawRect(0, margin, margin, contentBottom, paint);
            canvas.drawRect(canvasWidth - margin, margin, canvasWidth, contentBottom, paint);
            canvas.drawRect(0, contentBottom, canvasWidth, canvasHeight, paint);

            canvas.save();
            canvas.translate(margin, margin);
            // This works out to the icon bitmap's pixel height minus the drawable's intrinsic
            // height. The content therefore moves only when those two differ, and only by less
            // than one margin.
            int deltaY = canvasHeight - iconDrawable.getIntrinsicHeight() - (margin + contentWidth);
            if (Math.abs(deltaY) < margin){
                matrix.postTranslate(contentHeight, deltaY);
            }else {
                matrix.postTranslate(contentHeight,0);
            }
            canvas.drawBitmap(contentBitmap, matrix, null);

            canvas.restore();

            // The icon is drawn at natural size, flush with the bottom edge and inset one margin
            // from the right.
            iconDrawable.setBounds(canvasWidth - margin - iconDrawable.getIntrinsicWidth(), canvasHeight - iconDrawable.getIntrinsicHeight(), canvasWidth - margin, canvasHeight);
        }else{
            canvas.drawRect(0, contentBottom, canvasWidth, canvasHeight, paint);

            canvas.save();
            matrix.postTranslate(contentHeight, 0);
            canvas.drawBitmap(contentBitmap, matrix, null);
            canvas.restore();

            iconDrawable.setBounds(0, canvasHeight - iconDrawable.getIntrinsicHeight(), canvasWidth, canvasHeight);
        }

        iconDrawable.draw(canvas);
        return resultImage;
    }
}
