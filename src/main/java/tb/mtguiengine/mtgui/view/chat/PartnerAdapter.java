/*
 * Feeds a RecyclerView list of chat recipients, each row showing avatar, name, a role label, a
 * client-type icon and a check mark on the chosen recipient. Binding runs the role label step
 * first because the client-type step reads the label's visibility to pick which text view carries
 * the icon. Selection is held as a uid plus a hide-all flag. A tap or setChooseSendToAllUsers
 * updates both, tells the PartnerSelectListener, and rebinds every row so only one check mark
 * shows. Role text depends on waiting-room mode and on host/self lookups in MtgEngineMgr.
 */
package tb.mtguiengine.mtgui.view.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.module.video.view.MtgCharAvatarView;
import tb.mtguiengine.mtgui.utils.MtgGlideUtil;
import tb.mtguiengine.mtgui.view.chat.model.Partner;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerHolder> {
    private List<Partner> mlistPartner;
    private Context mContext;
    private boolean isCurrentWaitingRoom = false;
    private PartnerSelectListener mListener;
    /**
     * Uid of the selected recipient; it starts at 0, so before any selection only a partner whose
     * uid is 0 matches.
     */
    private int choosedUid;
    /**
     * When true, no row shows the check mark whatever choosedUid holds; any selection resets it to
     * false.
     */
    private boolean hideAllChooseHook = false;

    public PartnerAdapter(Context context) {
        mContext = context;
    }

    public void hideAllChooseHook(boolean hide) {
        hideAllChooseHook = hide;
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; rows change on their next bind, since nothing is refreshed here.
     */
    public void setCurrentWaitingRoom(boolean isCurrentWaitingRoom) {
        this.isCurrentWaitingRoom = isCurrentWaitingRoom;
    }

    public void setPartnerSelectListener(PartnerSelectListener listener) {
        mListener = listener;
    }


    /**
     * Keeps the caller's list by reference without notifying; mlistPartner stays null until this
     * runs and getItemCount dereferences it, so it must be set before the list is laid out.
     */
    public void setData(List<Partner> listPartner) {
        mlistPartner = listPartner;
    }

    @Override
    public PartnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.mtgui_adapter_chat_partner, parent, false);
        return new PartnerHolder(view);
    }

    @Override
    public void onBindViewHolder(PartnerHolder holder, final int position) {
        final Partner model = mlistPartner.get(position);
        _setNameAndRole(holder, model);
        _setUserHead(holder, model);
        _setClientType(holder, model);
        _setChooseable(holder, model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener)
                    mListener.onPartnerSelect(mlistPartner.get(position), isCurrentWaitingRoom);
                // Clicking a row clears the hide flag and moves the check mark to this uid; the
                // full refresh removes it from the previously chosen row.
                hideAllChooseHook = false;
                choosedUid = model.getUid();
                notifyDataSetChanged();
            }
        });

    }

    public void setChooseSendToAllUsers() {
        // With an empty list there is no entry to choose, so nothing changes and the listener is
        // not called.
        if(mlistPartner.isEmpty())
            return;
        if (null != mListener)
            mListener.onPartnerSelect(mlistPartner.get(0), isCurrentWaitingRoom);
        hideAllChooseHook = false;
        // The entry at index 0 becomes the selection, the same effect as tapping the first row.
        choosedUid = mlistPartner.get(0).getUid();
        notifyDataSetChanged();
    }

    private void _setChooseable(PartnerHolder holder, Partner model) {
        // Every branch sets visibility explicitly because recycled holders keep the state of the
        // row they last showed.
        if (hideAllChooseHook) {
            holder.tvNameChoose.setVisibility(View.INVISIBLE);
        } else if (choosedUid == model.getUid()) {
            holder.tvNameChoose.setVisibility(View.VISIBLE);
        } else {
            holder.tvNameChoose.setVisibility(View.INVISIBLE);
        }
    }

    private void _setUserHead(PartnerHolder holder, Partner model) {
        if (model.isAllUser()) {
            // An all-users entry is told apart only by its display name: if it equals the
            // waiting-room all-contacts string it gets the waiting-room group icon, otherwise the
            // general group icon.
            if(mContext.getResources().getString(R.string.mtgui_meeting_chat_contact_all_waiting).equals(model.getUserName())){
                holder.ivUserAvatar.setBackground(
                        mContext.getResources().getDrawable(R.drawable.mtgui_iv_head_partner_all_user_waiting));
            } else {
                holder.ivUserAvatar.setBackground(
                        mContext.getResources().getDrawable(R.drawable.mtgui_iv_head_partner_all_user));
            }

        } else {
            MtgGlideUtil.loadUserAvatar(mContext, model.getHeadportraitUrl(), model.getHeadportraitBgClr(), model.getUserName(), holder.ivUserAvatar);
        }
    }

    private void _setClientType(PartnerHolder holder, Partner model) {
        if (model.isAllUser()) {
            // Group entries carry no device icon, so both text views are cleared of any icon left
            // from a recycled row.
            holder.tvNameRole.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            int clientType = model.getClientType();
            // Phone is the default, so a code outside the switch cases, such as 7 or 0, still
            // shows the phone icon.
            int resId = R.drawable.mtgui_userlist_item_client_type_phone;
            // client type codes: 1 windows, 2 mac, 3/4 phone, 5 c8z
            switch (clientType) {
                case 1:
                    resId = R.drawable.mtgui_userlist_item_client_type_win;
                    break;
                case 2:
                    resId = R.drawable.mtgui_userlist_item_client_type_mac;
                    break;
                case 3:
                case 4:
                    resId = R.drawable.mtgui_userlist_item_client_type_phone;
                    break;
                case 5:
                    resId = R.drawable.mtgui_userlist_item_client_type_c8z;
                    break;
            }
            Drawable ivUserClientType = mContext.getResources().getDrawable(resId);
            // The icon goes to the end of the role label when that label is visible, else to the
            // end of the name; the other view is cleared so a recycled holder never shows two
            // icons. The padding of 8 is in pixels.
            if (holder.tvNameRole.getVisibility() == View.VISIBLE) {
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvNameRole
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, ivUserClientType, null);
                holder.tvNameRole.setCompoundDrawablePadding(8);
            } else {
                holder.tvNameRole.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, ivUserClientType,
                        null);
                holder.tvName.setCompoundDrawablePadding(8);
            }
        }
    }

    private void _setNameAndRole(PartnerHolder holder, Partner model) {
        // In waiting-room mode each individual row is labelled assister when isAssister is set and
        // host otherwise; the all-users row hides the label.
        if (isCurrentWaitingRoom) {
            holder.tvName.setText(model.getUserName());
            if (model.isAllUser()) {
                holder.tvNameRole.setVisibility(View.GONE);
            } else {
                holder.tvNameRole
                    .setText(mContext.getResources().getString(
                             model.isAssister() ? R.string.mtgui_userlist_item_role_assister :
                                     R.string.mtgui_userlist_item_role_host));
                holder.tvNameRole.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvName.setText(model.getUserName());
            // In the meeting, host status comes from MtgEngineMgr's host uid rather than the model
            // and takes precedence over the assister flag; each label has a variant used when the
            // uid is the local user's.
            if (MtgEngineMgr.getInstance().isHostUid(model.getUid())) {
                holder.tvNameRole.setVisibility(View.VISIBLE);
                if(MtgEngineMgr.getInstance().isSelfUid(model.getUid())){
                    holder.tvNameRole
                            .setText(mContext.getResources().getString(R.string.mtgui_userlist_item_role_host_and_self));
                } else {
                    holder.tvNameRole
                            .setText(mContext.getResources().getString(R.string.mtgui_userlist_item_role_host));
                }
            } else if (model.isAssister()) {
                holder.tvNameRole.setVisibility(View.VISIBLE);
                if(MtgEngineMgr.getInstance().isSelfUid(model.getUid())){
                    holder.tvNameRole
                            .setText(mContext.getResources().getString(R.string.mtgui_userlist_item_role_assister_and_self));
                } else {
                    holder.tvNameRole
                            .setText(mContext.getResources().getString(R.string.mtgui_userlist_item_role_assister));
                }
            } else {
                // Remaining rows show a plain self label only for the local user; other ordinary
                // participants have no label.
                if (MtgEngineMgr.getInstance().isHostUid(model.getUid())) {
                    holder.tvNameRole.setVisibility(View.GONE);
                } else if (MtgEngineMgr.getInstance().isSelfUid(model.getUid())){
                    holder.tvNameRole.setVisibility(View.VISIBLE);
                    holder.tvNameRole
                            .setText(mContext.getResources().getString(R.string.mtgui_userlist_item_role_self));
                } else {
                    holder.tvNameRole.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mlistPartner.size();
    }

    /**
     * Caches the four child views of one inflated row so binding avoids repeated lookups.
     */
    class PartnerHolder extends RecyclerView.ViewHolder {
        private MtgCharAvatarView ivUserAvatar;
        private TextView tvName;
        private TextView tvNameRole;
        private ImageView tvNameChoose;

        public PartnerHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.partner_tv_name);
            tvNameRole = itemView.findViewById(R.id.partner_tv_name_role);
            tvNameChoose = itemView.findViewById(R.id.partner_tv_name_choose_hook);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
        }
    }

    /**
     * Receives the chosen partner together with the waiting-room flag in effect at the moment of
     * selection.
     */
    public interface PartnerSelectListener {
        void onPartnerSelect(Partner partner, boolean isCurrentWaitingRoom);
    }
}
