/*
 * Provides a transparent SurfaceView that registers its own surface with HaiSDK for rendering. The
 * view listens to its own holder. On creation it adds the surface with the frame size, makes it
 * the single active surface and sets the camera projection. On destruction it deletes the surface
 * by the stored ID. Size changes are not passed on.
 */
package net.quamebex.haihuman;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.haihuman.nativelib.HaiSDK;

public class HAISurfaceView2 extends SurfaceView implements SurfaceHolder.Callback {

    public HAISurfaceView2(Context context) {
        this(context,null);
    }

    public HAISurfaceView2(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HAISurfaceView2(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        // The transparent format lets content behind the view show through wherever nothing is
        // drawn.
        getHolder().setFormat(PixelFormat.TRANSPARENT);

    }

    /**
     * Holds the ID returned by AddSurface. It stays 0 until the first surfaceCreated, and
     * surfaceDestroyed uses it.
     */
    private int _surfaceID=0;

    public void surfaceCreated(SurfaceHolder holder) {
        _surfaceID=HaiSDK.AddSurface(getHolder().getSurface(), holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
        HaiSDK.EnableSingleSurface(_surfaceID);
        HaiSDK.SetCameraProjection(false,0);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        HaiSDK.DeleteSurface(_surfaceID);
    }

}
