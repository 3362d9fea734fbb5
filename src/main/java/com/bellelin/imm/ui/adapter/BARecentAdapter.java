/*
 * Turns stored conversation records into list rows, working out each row's title, preview line and
 * unread badge from the local database by conversation type. Pinned records, those with a top date
 * above zero, get their own view type but share one layout. For person and group conversations,
 * binding reads the logged-in user's ID and runs BARecentPresenter's newest-message and
 * unread-count queries, so each bind costs several queries. parseXml is a standalone helper that
 * pulls app fields out of the tag text stored as the name of app-notice conversations.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.interfaces.BIItemClickListener;
import com.bellelin.imm.ui.presenter.BARecentPresenter;
import com.bellelin.imm.ui.viewholder.BARecentHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rows of the conversation list: photo, name, last message, time and unread count. View type
 * 1 is a pinned conversation, 2 a normal one (the swipe menu offers "unpin" or "pin").
 */
public class BARecentAdapter extends RecyclerView.Adapter<BARecentHolder> {

    /**
     * Matches one <tag>text</tag> pair whose closing tag repeats the opening name through the
     * back-reference \1. The text may not contain '<', so only innermost pairs match; for example
     * "<id>7</id><name>Mail</name>" yields (id, 7) and (name, Mail).
     */
    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private final Context context;
    private List<BARecent> recentList = new ArrayList<>();
    private BIItemClickListener onItemClickListener;

    public BARecentAdapter(Context context) {
        this.context = context;
    }

    /** the app of an app-notice conversation, kept as XML ({@code <id>..</id><name>..</name>...}) in its name */
    public static BAApp parseXml(String xml) {
        BAApp app = new BAApp();
        // A null input gives an empty BAApp rather than null, so callers can call its getters on
        // the result directly.
        if (xml == null) {
            return app;
        }
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            String v = m.group(2);
            // Tag names are compared in lower case, so <Name> and <NAME> also set the name.
            // Unknown tags are skipped, and a repeated tag overwrites the earlier value.
            switch (m.group(1).toLowerCase()) {
                case "id":
                    app.setId(v);
                    break;
                case "code":
                    app.setCode(v);
                    break;
                case "name":
                    app.setName(v);
                    break;
                case "title":
                    app.setTitle(v);
                    break;
                case "desc":
                    app.setDesc(v);
                    break;
                case "icon":
                    app.setIcon(v);
                    break;
                case "url":
                    app.setUrl(v);
                    break;
                case "targettype":
                    // isDigitsOnly is true for an empty string, hence the extra isEmpty test; "3"
                    // gives 3, while "" or "x1" gives 0.
                    app.setTargetType(TextUtils.isDigitsOnly(v) && !v.isEmpty() ? Integer.parseInt(v) : 0);
                    break;
                default:
                    break;
            }
        }
        return app;
    }

    public List<BARecent> getRecentList() {
        return recentList;
    }

    public void setRecentList(List<BARecent> recentList) {
        // Null becomes an empty list. Otherwise the list is kept as given, so getRecentList hands
        // back the same object.
        this.recentList = recentList == null ? new ArrayList<>() : recentList;
    }

    public BARecent getItem(int position) {
        return recentList.get(position);
    }

    public void setOnItemClickListener(BIItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any positive top date marks a pinned row; a top date of zero or below gives type 2.
        return getItem(position).getTopDate() > 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return recentList.size();
    }

    @NonNull
    @Override
    public BARecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BARecentHolder(LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BARecentHolder holder, int position) {
        BARecent recent = getItem(position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        // With nobody logged in, the self ID falls back to an empty string, and the person queries
        // below use it as it is.
        String self = BAIM.getInstance().getLoginInfo() == null ? "" : BAIM.getInstance().getLoginInfo().getUserID();
        // The stored name stays as the title when the lookups below find nothing or the type is
        // not listed.
        String name = recent.getName();
        String sub = "";
        int unread = 0;
        switch (recent.getType()) {
            case 1:
            // Types 1 and 7 share the person path; type 7 shows the fixed "my PC" label instead of
            // the user's name, but only when the user row exists.
            case 7: {
                BAUser user = BADataHelper.getUserByID(context, recent.getId());
                if (user != null) {
                    name = recent.getType() == 7 ? context.getString(R.string.im_my_pc) : user.getName();
                    BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.recentPhoto);
                }
                BANormalMsg last = BARecentPresenter.getLastNormalMsg(context, self, recent.getId());
                sub = last == null ? "" : last.getSubject();
                unread = BARecentPresenter.getNormalUnreadMsgCount(context, self, recent.getId());
                break;
            }
            case 2:
            case 3: {
                BAGroup group = BADataHelper.getGroupByID(context, recent.getId());
                if (group != null) {
                    name = group.getName();
                    BAImageUtil.getInstance().setMemberItemPhoto(context, group, holder.recentPhoto);
                }
                BAGroupMsg last = BARecentPresenter.getLastGroupMsg(context, recent.getId());
                // The group preview is prefixed with the sender, as "name: subject"; a group with
                // no messages gets an empty line.
                sub = last == null ? "" : last.getFromName() + ": " + last.getSubject();
                unread = BARecentPresenter.getGroupUnreadMsgCount(context, recent.getId());
                break;
            }
            case 4:
            case 10:
                // These types keep their fields as tag text in the stored name, so the shown title
                // comes from its name tag.
                name = parseXml(recent.getName()).getName();
                break;
            case 5:
                name = context.getString(R.string.im_mass_msg);
                unread = BARecentPresenter.getMassUnreadMsgCount(context);
                break;
            case 6:
                name = context.getString(R.string.im_meeting);
                // Types 6 and 8 each count the unread invitations of their own command name.
                unread = BARecentPresenter.getUnreadMeetingCount(context, "MeetReq");
                break;
            case 8:
                name = context.getString(R.string.im_live_meeting);
                unread = BARecentPresenter.getUnreadMeetingCount(context, "LiveMeetReq");
                break;
            case 9:
                name = context.getString(R.string.im_friend_invite);
                unread = BARecentPresenter.getUnreadInviteFriend(context);
                break;
            default:
                break;
        }
        // A saved draft replaces whatever preview line the type produced with the draft label
        // followed by the draft text.
        if (recent.getHasDraft() == 1) {
            sub = context.getString(R.string.im_draft) + recent.getDraftContent();
        }
        holder.recentName.setText(name);
        holder.recentSubName.setText(sub);
        // A date of zero or less leaves the time empty.
        holder.recentTime.setText(recent.getDate() > 0 ? BADateUtil.showLongTimeToString(recent.getDate()) : "");
        holder.recentTop.setVisibility(recent.getTopDate() > 0 ? View.VISIBLE : View.GONE);
        holder.recentPoint.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        // The badge is capped at "99+": an unread count of 150 shows "99+" and 7 shows "7". At
        // zero the badge is INVISIBLE rather than GONE, so the row keeps its layout.
        holder.recentPoint.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
