/*
 * ViewPager page transformer that shrinks and fades the pages beside the centered one and marks
 * the centered page as selected. On each call, it first loads the item's unselected image through
 * Glide. It then sets alpha and scale from the page's offset. When the offset is exactly 0, it
 * loads the selected image and reports the item's position to an optional ArItemCallBack set
 * through the setter.
 */
package net.quamebex.ar.activity.arhome;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import net.quamebex.ar.R;
import net.quamebex.ar.myInterface.ArItemCallBack;
import net.quamebex.ar.myView.ArItemImage;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private ArItemCallBack arItemCallBack;



    /**
     * These limits match the clamped curve below: an offset of 0.2 gives alpha 1 - 0.4 = 0.6 and
     * scale 0.8.
     */
    public static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.6f;

    public ZoomOutPageTransformer(){
    }
     

    @Override
    public void transformPage(View view, float position) {
        ArItemImage position_img;
        position_img = (ArItemImage) view.findViewById(R.id.position);
        // Every page is reset to its unselected image on each call. Only the exact-center branch
        // below swaps the selected image back in.
        if (position_img != null && position_img.getArItem() != null && position_img.getArItem().getNoSelectImg() != null) {
            Glide.with(position_img.getContext()).load(position_img.getArItem().getNoSelectImg()).into(position_img);
        }
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { //[0，-1]
                // The offset is clamped to 0.2 either way, so the fade and zoom happen over the
                // first fifth of a swipe. An offset of -0.1 gives alpha 0.8 and scale 0.9. An
                // offset of -0.5 is clamped to -0.2, giving alpha 0.6 and scale 0.8.
                if(position < -0.2f) {
                    position = -0.2f;
                }
                view.setAlpha(1 + 2*position);
                view.setScaleY(1+ position);
                view.setScaleX(1+ position);
            } else { //(1,0]
                if(position > 0.2) {
                    position = 0.2f;
                }
                view.setAlpha(1 - 2*position);
                view.setScaleY(1 - position);
                view.setScaleX(1 - position);
                // Only an exact 0 counts as centered. The selected image is requested after the
                // unselected one, so Glide's later request for this view is the one shown. The
                // callback may fire each time the centered page is transformed.
                if(position == 0) {
                    if (position_img != null && position_img.getArItem() != null && position_img.getArItem().getSelectImg() != null) {
                        Glide.with(position_img.getContext()).load(position_img.getArItem().getSelectImg()).into(position_img);

                        if (arItemCallBack != null && position_img.getArItem()!= null) {
                            arItemCallBack.onItemListener(position_img.getArItem().getPosition());
                        }
                    }

                }
            }
        } else { // (1,+Infinity]
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
     
    /**
     * Without a callback, centering still changes the images but notifies no one.
     */
    public void setArItemCallBack(ArItemCallBack arItemCallBack) {
        this.arItemCallBack = arItemCallBack;
    }
}
