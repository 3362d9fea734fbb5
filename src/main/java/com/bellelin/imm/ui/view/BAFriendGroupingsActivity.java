/*
 * Lists the user's friend groupings in one of two modes chosen by the "mode" extra. In management
 * mode a row can be renamed by tapping it or deleted from a right swipe menu. In selection mode,
 * tapping a row adds one friend to that grouping or removes them from it. Each change goes through
 * BAIM and shows the waiting dialog, and the result arrives as a broadcast that the receiver
 * handles by reloading groupingList (and selectedGroupingID for membership changes) before
 * redrawing the adapter. initData must run before initUI because the adapter and click handlers
 * read the state it loads.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BAFriendGroupingsActivity extends BABaseActivity {

    @BindView(4711)
    TextView tvCreateNewGrouping;
    @BindView(4220)
    SwipeRecyclerView rvFriendGroupingList;

    /**
     * Intent extra keys; the user ID is read only when the mode is not MODE_NORMAL.
     */
    public static final String INTENT_KEY_MODE = "mode";
    public static final String INTENT_KEY_USER_ID = "userID";

    /**
     * Most checks treat any mode other than MODE_NORMAL as selection, but onBindViewHolder hides
     * the left icon only for exactly MODE_SELECT_GROUPING.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT_GROUPING = 1;

    /**
     * Set only in selection mode by initData; in normal mode it stays null.
     */
    private BAUser user;
    /**
     * Grouping IDs the user already belongs to, from getGroupingIDByUserID. It is null rather than
     * empty when the user is in no grouping, and both the click handler and the binder treat null
     * as "nothing selected".
     */
    private List<String> selectedGroupingID;
    private int mode = MODE_NORMAL;
    /**
     * Handed to the adapter by reference and replaced wholesale each time the receiver reloads
     * from BADataHelper.
     */
    private List<BAFriendGrouping> groupingList;
    private FriendGroupingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_friend_grouping);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_friend_grouping_title));

        // Order matters: initUI reads mode, user and groupingList, which initData fills.
        initData();
        initUI();
        // These five result actions cover every server operation this screen starts; the receiver
        // below branches on them, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnDeleteFriendGroupingOK");
        intentFilter.addAction("com.bellelin.imm.OnRenameFriendGroupingOK");
        intentFilter.addAction("com.bellelin.imm.OnFriendGroupingCreateOK");
        intentFilter.addAction("com.bellelin.imm.OnAddFriendToGroupingOK");
        intentFilter.addAction("com.bellelin.imm.OnDeleteFriendFromGroupingOK");
        registerReceiver(receiver, intentFilter);
    }

    private void initData() {

        // A missing extra falls back to MODE_NORMAL, so no user is loaded.
        mode = getIntent().getIntExtra(INTENT_KEY_MODE, MODE_NORMAL);
        if (mode != MODE_NORMAL) {
            String userID = getIntent().getStringExtra(INTENT_KEY_USER_ID);
            user = BADataHelper.getUserByID(this, userID);
            selectedGroupingID = getGroupingIDByUserID(userID);
        }
        groupingList = BADataHelper.getFriendGroupings(this);
    }

    private void initUI() {

        if (mode == MODE_NORMAL) {
            titleName.setText(R.string.im_friend_grouping_manager);
            tvCreateNewGrouping.setText(R.string.im_create_new_grouping);
            // Only management mode gets a swipe menu, so nothing can be deleted while selecting.
            SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                    createMenu(rightMenu, getString(R.string.im_text_delete));
                }

                private void createMenu(SwipeMenu rightMenu, String title) {
                    SwipeMenuItem swipeMenuItem = new SwipeMenuItem(BAFriendGroupingsActivity.this);
                    swipeMenuItem.setBackground(new ColorDrawable(Color.RED));
                    // The menu item is 90 dp wide, converted to pixels for the current screen
                    // density.
                    swipeMenuItem.setWidth(BAUtil.dp2px(BAFriendGroupingsActivity.this, 90));
                    swipeMenuItem.setText(title);
                    swipeMenuItem.setTextSize(18);
                    swipeMenuItem.setTextColor(Color.WHITE);
                    swipeMenuItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(swipeMenuItem);
                }
            };

            rvFriendGroupingList.setSwipeMenuCreator(mSwipeMenuCreator);
            // The first row (adapter position 0) cannot be swiped open, so it cannot be deleted
            // from here.
            rvFriendGroupingList.setSwipeItemMenuEnabled(0, false);
            OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                    // Closes the swipe menu first; deletion happens only after the confirm dialog,
                    // and the delete broadcast then triggers the reload.
                    menuBridge.closeMenu();
                    BAFriendGrouping grouping = adapter.getItem(adapterPosition);
                    showConfirmDialog(grouping.getID());
                }
            };
            rvFriendGroupingList.setOnItemMenuClickListener(onItemMenuClickListener);
        } else {
            titleName.setText(R.string.im_select_friend_grouping);
            tvCreateNewGrouping.setText(R.string.im_add_to_new_grouping);
        }

        rvFriendGroupingList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendGroupingAdapter(this);
        rvFriendGroupingList.setAdapter(adapter);
        adapter.setList(groupingList);
        adapter.notifyDataSetChanged();
        // Row tap: in management mode it opens the rename dialog, and in selection mode it toggles
        // the friend's membership in the tapped grouping.
        adapter.setOnItemClickListener((itemView, itemPosition) -> {
            BAFriendGrouping grouping = adapter.getItem(itemPosition);
            if (mode == MODE_NORMAL) {
                // A grouping with an empty ID counts as the default and cannot be renamed.
                if (adapter.getSwipEnableByPosition(itemPosition)) {
                    showEditViewDialog(getString(R.string.im_please_enter_new_grouping_name), grouping.getID(), false, grouping.getName());
                } else {
                    BAToastUtils.showShortToast(R.string.im_default_grouping_not_allowed_edit);
                }
            } else {
                // BAIM takes a list of user IDs, so the single friend is wrapped in a one-element
                // list.
                List<String> userID = new ArrayList<String>(1);
                userID.add(user.getID());
                // A null list means the user is in no grouping yet, so the tap can only add. For
                // example, with selectedGroupingID = ["g1"], tapping g1 removes the user and
                // tapping g2 adds them.
                if (selectedGroupingID == null) {
                    BAIM.getInstance().addFriendToGrouping(grouping.getID(), userID);
                    getWaitingDialog().show();
                } else if (selectedGroupingID.contains(grouping.getID())) {
                    BAIM.getInstance().removeFriendFromGrouping(grouping.getID(), userID);
                    getWaitingDialog().show();
                } else {
                    BAIM.getInstance().addFriendToGrouping(grouping.getID(), userID);
                }
            }
            // Redraws at once, but the check marks change only after the receiver refreshes
            // selectedGroupingID from the result broadcast.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Create button: no grouping ID and no old name, with isCreate set so the dialog calls
     * createFriendGrouping.
     */
    @OnClick(R.id.tv_create_new_grouping)
    public void onClick() {
        showEditViewDialog(getString(R.string.im_please_enter_new_grouping_name), null, true, null);
    }

    @Override
    protected void onDestroy() {
        // Sends the refresh broadcast before the activity is torn down.
        sendBroadcast(new Intent("BroadFlagRefreshGrouping"));
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver stays registered for the whole
        // life of the activity.
        unregisterReceiver(receiver);
    }

    /**
     * Every branch ends by pushing the current groupingList to the adapter, so the list is redrawn
     * after any of the five actions.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("CMD_DELETE_FRIEND", "onReceive: " + action);
            // A membership change leaves the grouping list as it is; only the user's memberships
            // are re-queried, and the waiting dialog shown by the click handler is closed.
            if (action.equals("com.bellelin.imm.OnAddFriendToGroupingOK")
                    || action.equals("com.bellelin.imm.OnDeleteFriendFromGroupingOK")) {
                selectedGroupingID = getGroupingIDByUserID(user.getID());
                getWaitingDialog().dismiss();
            } else if (action.equals("com.bellelin.imm.OnFriendGroupingCreateOK")) {
                // The created grouping's ID arrives in the "groupingID" extra.
                String groupingID = intent.getStringExtra("groupingID");

                groupingList = BADataHelper.getFriendGroupings(context);
                getWaitingDialog().dismiss();
                // In selection mode the new grouping gets the user added straight away. Its ID is
                // put into selectedGroupingID locally so the check mark appears before the add is
                // confirmed, and the waiting dialog stays up until the add broadcast arrives.
                if (mode != MODE_NORMAL) {
                    List<String> userIDs = new ArrayList<>(1);
                    userIDs.add(user.getID());
                    BAIM.getInstance().addFriendToGrouping(groupingID, userIDs);
                    if (selectedGroupingID == null) {
                        selectedGroupingID = new ArrayList<>();
                    }
                    selectedGroupingID.add(groupingID);
                    getWaitingDialog().show();
                }
            } else {
                // Delete and rename results only need the grouping list reloaded.
                groupingList = BADataHelper.getFriendGroupings(context);

                getWaitingDialog().dismiss();
            }
            adapter.setList(groupingList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Shared by create (isCreate true, groupingID null) and rename (the grouping's ID and current
     * name); the result returns through the receiver.
     */
    private void showEditViewDialog(String title, String groupingID, boolean isCreate, String oldName) {
        int maxLength = 20;
        final BAClearEditText et = new BAClearEditText(this);
        et.setSingleLine();
        // Input is capped at 20 characters and kept to a single line.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et.setText(TextUtils.isEmpty(oldName) ? "" : oldName);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(et)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, so whitespace-only input counts as empty and is
                        // rejected with a toast.
                        String text = et.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            BAToastUtils.showShortToast(R.string.im_name_cannot_be_empty);
                            return;
                        } else {
                            // Rejects any name already in groupingList by exact, case-sensitive
                            // match. For example, with "Work" present, "Work" is refused but
                            // "work" passes. The default grouping is compared by the localized
                            // name the adapter writes into it.
                            int size = groupingList.size();
                            for (int i = 0; i < size; i++) {
                                if (groupingList.get(i).getName().equals(text)) {
                                    BAToastUtils.showShortToast(R.string.im_default_grouping_name_not_changed);
                                    return;
                                }
                            }
                        }
                        if (isCreate) {
                            BAIM.getInstance().createFriendGrouping(text);
                        } else {
                            // A rename is sent only when the text differs from the old name.
                            if (!text.equals(oldName)) {
                                BAIM.getInstance().renameFriendGrouping(groupingID, text);
                            } else {
                                BAToastUtils.showShortToast(R.string.im_default_grouping_name_not_changed);
                            }
                        }
                        dialog.dismiss();
                        // The receiver dismisses this dialog when the matching result broadcast
                        // arrives.
                        getWaitingDialog().show();
                    }
                }).setNegativeButton(R.string.im_text_cancel, null)
                .show();
    }

    /**
     * Asks before deleting; the receiver dismisses the waiting dialog after the delete broadcast.
     */
    private void showConfirmDialog(final String groupID) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_text_delete_grouping_confirm)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BAIM.getInstance().deleteFriendGrouping(groupID);
                        dialog.dismiss();
                        getWaitingDialog().show();
                    }
                }).setNegativeButton(R.string.im_text_cancel, null)
                .show();
    }

    /**
     * Queries the relation table for rows with this USERID and TYPE "2" and collects each row's
     * PARENTID as a grouping ID. It returns null, not an empty list, when the query gives no
     * cursor or no rows.
     */
    private List<String> getGroupingIDByUserID(String userID) {

        String selection = "USERID=? and TYPE=?";
        String[] selectionArgs = new String[]{userID, "2"};
        Cursor cursor = getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        // moveToFirst returns false on an empty result, which is treated the same as a null
        // cursor.
        boolean hasNext = cursor.moveToFirst();
        if (!hasNext) {
            cursor.close();
            return null;
        } else {
            List<String> groupingList = new ArrayList<>();
            while (hasNext) {
                String parentID = cursor.getString(cursor.getColumnIndex("PARENTID"));
                groupingList.add(parentID);
                hasNext = cursor.moveToNext();
            }
            // The cursor is closed on every path that obtained one.
            cursor.close();
            return groupingList;
        }
    }

    /**
     * Binds groupingList rows. It reads the activity's mode and selectedGroupingID directly, so it
     * must be redrawn after either changes.
     */
    private class FriendGroupingAdapter extends RecyclerView.Adapter<FriendGroupingAdapter.ViewHolder> {

        private Context context;
        private List<BAFriendGrouping> list;
        /**
         * Must be set before any row is bound and tapped, because the row click calls it without a
         * null check.
         */
        public OnItemClickListener onItemClickListener;

        public void setList(List<BAFriendGrouping> list) {
            this.list = list;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        FriendGroupingAdapter(Context context) {
            this.context = context;
        }

        //设置该分组是否可以编辑,默认分组不能编辑
        public boolean getSwipEnableByPosition(int position) {
            // Returns true only when the grouping has a non-empty ID.
            return !TextUtils.isEmpty(getItem(position).getID());
        }

        public BAFriendGrouping getItem(int position) {
            return list.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.im_simple_item, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The listener is reattached on every bind and reads getLayoutPosition at click time,
            // so it reports the row's current position.
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, holder.getLayoutPosition()));

            BAFriendGrouping friendGrouping = list.get(holder.getLayoutPosition());
            if (mode != MODE_SELECT_GROUPING) {
                holder.itemLeftIcon.setVisibility(View.VISIBLE);
            } else {
                holder.itemLeftIcon.setVisibility(View.INVISIBLE);
            }

            holder.itemLeftIcon.setImageResource(R.drawable.im_delete_icon);

            // The default grouping has an empty ID; its name is overwritten in the shared model
            // object with the localized default label, and it gets no left icon.
            if (TextUtils.isEmpty(friendGrouping.getID())) {
                //默认组groupID为空
                friendGrouping.setName(context.getString(R.string.im_contact_friend_grouping_default));
                holder.itemLeftIcon.setVisibility(View.INVISIBLE);
            }
            holder.itemLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the left icon opens the row's right swipe menu, animating over 500
                    // ms.
                    rvFriendGroupingList.smoothOpenRightMenu(holder.getLayoutPosition(), 500);
                }
            });
            holder.itemName.setText(friendGrouping.getName());

            // Check marks appear only in selection mode, on rows whose ID is in
            // selectedGroupingID.
            if (mode != MODE_NORMAL) {
                if (selectedGroupingID == null) {
                    holder.itemIcon.setVisibility(View.GONE);
                } else {
                    boolean isSelected = selectedGroupingID.contains(friendGrouping.getID());
                    if (isSelected) {
                        holder.itemIcon.setVisibility(View.VISIBLE);
                        holder.itemIcon.setImageResource(R.drawable.im_item_selected);
                    } else {
                        holder.itemIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the three child views of im_simple_item so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemLeftIcon;
            TextView itemName;
            ImageView itemIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                itemLeftIcon = itemView.findViewById(R.id.iv_item_left_fun);
                itemName = itemView.findViewById(R.id.tv_item_name);
                itemIcon = itemView.findViewById(R.id.iv_item_icon);
            }
        }
    }
}
