/*
 * Runnable that builds a signature image from a page rectangle and sends it back through the
 * host's Handler. It captures the page index, rect, density, rotation and integer crop bounds when
 * constructed. In run it gets the image from InkSignToolHandler.buildSignatureImage and posts it
 * as message code 0 for DocumentController.
 */
package app.annotation;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;

import com.mivabex.sdk.log.LogUtil;

public class ImageCropTask implements Runnable {
    public final int pageIndex;
    public final RectF rectF;
    public final int left;
    public final int right;
    public final int bottom;
    public final int top;
    public final int rotation;
    public final int density;
    public final InkSignToolHandler host;

    public ImageCropTask(InkSignToolHandler host, RectF rectF, int pageIndex, int density, int rotation, int left, int top, int right, int bottom) {
        this.host = host;
        this.rectF = rectF;
        this.pageIndex = pageIndex;
        this.density = density;
        this.rotation = rotation;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        LogUtil.d("jucf", "newScale=" + InkSignToolHandler.getScale(host));
        // The four ints form a Rect in left, top, right, bottom order, so bounds 10, 20, 110, 70
        // give a crop 100 wide and 50 high.
        InkSignToolHandler.SignatureImage signatureImage = InkSignToolHandler.buildSignatureImage(host, this.rectF, this.pageIndex, this.density, this.rotation, new Rect(this.left, this.top, this.right, this.bottom));
        Message message = InkSignToolHandler.getHandler(host).obtainMessage();
        Bundle data = message.getData();
        data.putSerializable("tmpImageCroppedSignInkBean", signatureImage);
        // The Bundle also goes in obj, because DocumentController reads it from obj under this
        // same key; the key and code 0 must match there.
        message.obj = data;
        message.what = 0;
        InkSignToolHandler.getHandler(host).sendMessage(message);
    }
}
