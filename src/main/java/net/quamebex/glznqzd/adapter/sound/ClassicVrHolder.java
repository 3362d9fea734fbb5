/*
 * Acts as a banner page holder that loads each page's image from the URL string it is given. Taps
 * are forwarded, with the page index and the image view, to an optional listener. The image view
 * field is set in createView, so onBind depends on createView having run first for the same
 * instance.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;

import net.melvono.base.myinterface.OnItemClickListener;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.utils.GlideUtils;

public class ClassicVrHolder implements BannerViewHolder<String> {
    private ImageView ivClassicVr;
    private OnItemClickListener onItemClickListener;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_classic_vr_holder, null);
        ivClassicVr = view.findViewById(R.id.iv_classic_vr);
        return view;
    }

    /**
     * The listener belongs to this holder instance, so it must be set on the instance the banner
     * actually uses.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBind(Context context, int i, String s) {
        GlideUtils.loadImage(context, s, ivClassicVr);
        ivClassicVr.setOnClickListener(view -> {
            if (onItemClickListener != null){
                // i is the page index the banner passed to onBind for this page.
                onItemClickListener.onItemClick(i,ivClassicVr);
            }
        });
    }
}
