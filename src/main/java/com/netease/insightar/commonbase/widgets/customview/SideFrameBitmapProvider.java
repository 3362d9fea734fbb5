/*
 * Builds a new ARGB_8888 image from a content bitmap turned a quarter turn clockwise, with an icon
 * in a column to its right. createFramedBitmap sizes the output by resultType and fills it white.
 * It then paints the frame with the inherited paint, draws the content, and draws the icon last
 * over the frame.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.talvaro.DensityUtils;

public class SideFrameBitmapProvider extends FrameBitmapProvider {
    private Drawable iconDrawable;
    private Bitmap contentBitmap;
    private Bitmap iconBitmap;
    private int margin;
    private int edgeWidth;

    public SideFrameBitmapProvider(Context context, Bitmap contentBitmap, Bitmap iconBitmap){
        this.contentBitmap = contentBitmap;
        this.iconBitmap = iconBitmap;
        iconDrawable = new BitmapDrawable(context.getResources(), iconBitmap);
        margin = DensityUtils.dpToPx(context, 26);
        edgeWidth = DensityUtils.dpToPx(context, 100);
    }

    /**
     * Types 2 and 3 are borderless and as tall as the content is wide; type 2 widens by the icon
     * width and type 3 does not. Any other value adds a margin on the left, top and bottom. With
     * 1920x1080 content, a 300 px wide icon and a 78 px margin, type 2 gives 1380x1920 and the
     * default gives 1458x2076.
     */
    @Override
    public Bitmap createFramedBitmap(int resultType) {
        int contentHeight = contentBitmap.getHeight();
        int contentWidth = contentBitmap.getWidth();

        int photoWidth;
        Bitmap resultImage;
        if (resultType == 2){
            photoWidth = contentWidth;
            resultImage = Bitmap.createBitmap(contentHeight + iconBitmap.getWidth(), contentWidth, Bitmap.Config.ARGB_8888);
        }else if (resultType == 3){
            photoWidth = contentWidth;
            resultImage = Bitmap.createBitmap(contentHeight, photoWidth, Bitmap.Config.ARGB_8888);
        }else {
            photoWidth = margin + contentHeight + iconBitmap.getWidth();
            resultImage = Bitmap.createBitmap(photoWidth, contentWidth + 2 * margin, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(resultImage);
        canvas.drawARGB(255, 255, 255, 255);

        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();

        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        if (resultType != 2 && resultType != 3){
            canvas.drawRect(0, 0, margin, canvasHeight, paint);
            canvas.drawRect(margin, 0, canvasWidth, margin, paint);
            canvas.drawRect(margin, canvasHeight - margin, canvasWidth, canvasHeight, paint);

            canvas.save();
            canvas.translate(margin, margin);
            // This reduces to the margin minus the icon's intrinsic height, so the content moves
            // only when that height is between zero and two margins. With a 78 px margin and a 100
            // px icon, it shifts up 22 px.
            int deltaY = canvasHeight - iconDrawable.getIntrinsicHeight() - (margin + contentWidth);
            if (Math.abs(deltaY) < margin){
                matrix.postTranslate(contentHeight, deltaY);
            }else {
                matrix.postTranslate(contentHeight,0);
            }
            canvas.drawBitmap(contentBitmap, matrix,null);

            canvas.restore();

            // The icon is stretched to fill the column right of the content, between the top and
            // bottom margins.
            iconDrawable.setBounds(contentHeight + margin, margin, canvasWidth, canvasHeight - margin);
        }else{
            // Right band edgeWidth wide, which the icon is then stretched over at full height.
            canvas.drawRect(canvasWidth - edgeWidth, 0, canvasWidth, canvasHeight, paint);

            canvas.save();
            matrix.postTranslate(contentHeight, 0);
            canvas.drawBitmap(contentBitmap, matrix, null);
            canvas.restore();

            iconDrawable.setBounds(canvasWidth - edgeWidth, 0, canvasWidth, canvasHeight);
        }

        iconDrawable.draw(canvas);

        return resultImage;
    }
}
