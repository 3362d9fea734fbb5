/*
 * Renders group call banners. Each row shows the participant count, a join button and two nested
 * lists built from that banner's user list: a horizontal strip of at most three overlapping
 * avatars, and a five-column grid of every participant. Tapping an avatar in the strip shows or
 * hides the grid. The join button passes the banner item to OnJoinClickListener, and it is greyed
 * out and made unclickable once the adapter holds nine or more banners.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAGroupCallBannerUser;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.util.BAImageUtil;

import java.util.List;

public class BAGroupCallBannerAdapter extends BABaseRecyclerViewAdapter<BAGroupCallBannerUser> {
    public OnJoinClickListener onJoinClickListener;

    /**
     * These view fields are overwritten on every bind, so they refer only to the row bound most
     * recently.
     */
    private Button btn_join;
    private RecyclerView rv_superimposedAvatar;
    public RecyclerView rv_allAvatar;

    public void setOnJoinClickListener(OnJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    public BAGroupCallBannerAdapter(int resId, Context mContext) {
        super(resId, mContext);

    }

    @Override
    public void bindViewHolder(BABaseViewHolder holder, BAGroupCallBannerUser item, int position) {
        // The count text is the size of the banner's own user list, so a banner with 4 users shows
        // "4人".
        holder.setText(R.ViewIds.tv_currentNum, item.getUserList().size() + "人");
        rv_superimposedAvatar = (RecyclerView) holder.getView(R.ViewIds.rv_superimposedAvatar);
        rv_allAvatar = (RecyclerView) holder.getView(R.ViewIds.rv_allAvatar);
        btn_join = (Button) holder.getView(R.ViewIds.btn_join);
        initRecyclerView(item.getUserList());

        // onJoinClickListener must be set before the button is tapped, since it is called without
        // a null check.
        btn_join.setOnClickListener(v -> {
            this.onJoinClickListener.OnClick(item);
        });
        // The threshold is checked against the number of banners in the adapter. With 9 banners
        // every row's button is grey and unclickable; with 8 every row's button is green and
        // clickable.
        if (getData().size() >= 9) {
            btn_join.setBackgroundColor(getContext().getResources().getColor(R.color.color_gray_c1));
            btn_join.setClickable(false);
        } else {
            btn_join.setBackgroundColor(getContext().getResources().getColor(R.color.color_green_00));
            btn_join.setClickable(true);
        }
    }

    /**
     * Avatar strip that shows at most the first three users and overlaps neighbouring avatars
     * through a negative right margin.
     */
    class ThreeAdapter extends BABaseRecyclerViewAdapter<BAUser> {

        public ThreeAdapter(int resId, Context mContext) {
            super(resId, mContext);
        }

        @Override
        public void bindViewHolder(BABaseViewHolder holder, BAUser item, int position) {
            RelativeLayout rl_item = (RelativeLayout) holder.getView(R.ViewIds.rl_item);
            ImageView iv_user_photo = (ImageView) holder.getView(R.ViewIds.iv_user_photo);
            ImageView civ_mask = (ImageView) holder.getView(R.ViewIds.civ_mask);
            ImageView iv_more = (ImageView) holder.getView(R.ViewIds.iv_more);

            BAImageUtil.getInstance().setMemberItemPhoto(iv_user_photo.getContext(),
                    item, iv_user_photo);
            // Only the third slot (position 2) carries the more-icon and the mask; in a strip of
            // one or two users no slot reaches position 2.
            if (position == 2) {
                iv_more.setVisibility(View.VISIBLE);
                civ_mask.setVisibility(View.VISIBLE);
            } else {
                iv_more.setVisibility(View.GONE);
                civ_mask.setVisibility(View.GONE);
            }

            //头像重叠
            if (getItemCount() < 3) {
                // Every item except the last visible one gets a -5 pixel right margin. With 2
                // users only position 0 is shifted; with 3 or more users, positions 0 and 1 are
                // shifted.
                if (position != getItemCount() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, -5, 0);
                    rl_item.setLayoutParams(params);
                }

            } else {
                if (position != 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, -5, 0);
                    rl_item.setLayoutParams(params);
                }
            }

        }

        @Override
        public int getItemCount() {
            // The count is capped at three: 7 users give 3 items, and 2 users give 2.
            if (getData().size() < 3) {
                return super.getItemCount();
            } else {
                return 3;
            }
        }
    }

    /**
     * Grid entry for every user with name and photo; unlike the strip, it receives its list
     * through the constructor.
     */
    class AllAdapter extends BABaseRecyclerViewAdapter<BAUser> {
        public AllAdapter(int resId, List<BAUser> mData, Context mContext) {
            super(resId, mData, mContext);

        }

        @Override
        public void bindViewHolder(BABaseViewHolder holder, BAUser item, int position) {
            holder.setText(R.ViewIds.tv_user_name, item.getName());
            ImageView iv_user_photo = (ImageView) holder.getView(R.ViewIds.iv_user_photo);
            BAImageUtil.getInstance().setMemberItemPhoto(iv_user_photo.getContext(),
                    item, iv_user_photo);
        }
    }

    /**
     * Both nested lists get new layout managers and adapters on every bind, and both are backed by
     * the same user list.
     */
    private void initRecyclerView(List<BAUser> mData) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_superimposedAvatar.setLayoutManager(manager);
        ThreeAdapter threeAdapter = new ThreeAdapter(R.layout.im_user_photo_item3, getContext());
        rv_superimposedAvatar.setAdapter(threeAdapter);

        // Copying the field into a local lets the toggle lambda keep this row's grid, even after
        // later binds overwrite rv_allAvatar.
        RecyclerView allAvatar = rv_allAvatar;
        threeAdapter.setOnItemClickListener((v, position) -> {
            if (allAvatar.getVisibility() == View.GONE) {
                allAvatar.setVisibility(View.VISIBLE);
            } else {
                allAvatar.setVisibility(View.GONE);
            }
        });

        threeAdapter.setData(mData);

        // The full participant list is laid out five avatars per row.
        GridLayoutManager allManager = new GridLayoutManager(getContext(), 5);
        rv_allAvatar.setLayoutManager(allManager);

        AllAdapter allAdapter = new AllAdapter(R.layout.im_user_photo_item2, mData, getContext());
        rv_allAvatar.setAdapter(allAdapter);
    }

    /**
     * Receives the banner whose join button was tapped.
     */
    public interface OnJoinClickListener {
        void OnClick(BAGroupCallBannerUser bean);
    }
}
