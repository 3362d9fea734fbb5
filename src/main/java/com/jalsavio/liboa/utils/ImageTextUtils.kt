/*
 * Puts a caption to the right of a bitmap: it creates a wider bitmap, draws the original at the
 * left, and draws the text after it in a bundled font. Every call overwrites the object's shared
 * fields and paints, and mNewBitmap keeps the last result.
 */
package com.jalsavio.liboa.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.jalsavio.liboa.R

object ImageTextUtils {

    private var mNewBitmap: Bitmap? = null

    private var mBitmapSource: Bitmap? = null

    private var mText: String? = null

    private var mBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mTextPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mTextSize = 100F

    private var mBitmapWidth: Int = 0

    private var mBitmapHeight: Int = 0

    private var mTextColor = Color.BLACK

    private var mPadding = 20F

    private var mLinePadding = 20F

    /**
     * 绘制文字到图片
     *
     * @param imgId 原始图片
     * @param text  渲染的文字
     * @return mNewBitmap
     */

    @JvmStatic
    fun drawTextToBitmap(
            context: Context,
            imgId: Bitmap,
            text: String
    ): Bitmap? {

        mBitmapWidth = imgId.width
        mBitmapHeight = imgId.height
        // Text size is half the image height. For a 90×60 image and "ABC", the size is 30 and the
        // width is 90 + 20 + 30·3·2/3 = 170.
        mTextSize = mBitmapHeight / 2F

        mNewBitmap = Bitmap.createBitmap(
                (mBitmapWidth + mPadding + mTextSize * text.length * 2 / 3).toInt(),
                mBitmapHeight,
                Bitmap.Config.ARGB_8888
        )


        val newCanvas = Canvas(mNewBitmap!!)

        //在画布 0，0坐标上开始绘制原始图片
        newCanvas.drawBitmap(imgId, 0F, 0F, mBitmapPaint)

        //文字
        mTextPaint?.let {
            it.color = Color.TRANSPARENT
            it.color = mTextColor
            it.textSize = mTextSize
            it.isFakeBoldText = false
            it.strokeWidth = 0.1F
            val font: Typeface? = ResourcesCompat.getFont(context, R.font.font)
            it.typeface = font
            // The text starts at the image's right edge, so the extra width from mPadding falls
            // after the text. The baseline sits at 80% of the height, which is 48 for a 60-pixel
            // image.
            newCanvas.drawText(
                    text,
                    mBitmapWidth.toFloat(),
                    mBitmapHeight *0.8F,
                    it
            )
        }

        //保存画布状态
        newCanvas.save()
        //恢复画布状态
        newCanvas.restore()

        return mNewBitmap
    }

}
