/*
 * Shows an organization tree of contacts that the user drills into, with a breadcrumb row, and
 * acts on taps according to selectMode: it toggles users in a selection, toggles users and orgs
 * for forwarding, returns one picked ID, or opens a user's detail page. Opening an org replaces
 * the adapter's list with the presenter's children and pushes the org onto navigation. The root
 * breadcrumb, the back key and breadcrumb taps walk back up that stack. selectedUserIDs and
 * selectedOrgIDs are changed by taps and by the search screens' replies, and each change is
 * followed by adapter.setData(). Picked IDs go back to the caller as "selectResult" in a RESULT_OK
 * intent.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.ui.adapter.BAContactsAdapter;
import com.bellelin.imm.ui.search.SearchBackMultiFromContactOrgActivity;
import com.bellelin.imm.ui.search.SearchBackUserActivity;
import com.bellelin.imm.ui.search.SearchUserActivity;
import com.bellelin.imm.util.BAContactHelper;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

public class BAContactOrgListActivity extends BABaseContactListActivity {
    /**
     * Mode values compared against selectMode. BACreateGroupActivity opens this screen with
     * selectMode 2, which is the mode where user taps toggle membership in selectedUserIDs.
     */
    private final int SELECT_MODE_FOR_MULTI = 1;
    private final int SELECT_MODE_FOR_SINGER = 2;
    private final int SELECT_MODE_FOR_FORWARD = 3;
    private final int SELECT_MODE_FOR_OFFICIAL = 4;
    private String selfID;
    private boolean isOpen;
    String TAG = BAContactOrgListActivity.class.getSimpleName();
    private BAMessage normalMsg;
    private String officialKey;
    private boolean isBackId;
    /**
     * Request codes that let onActivityResult tell the multi-select search reply from the
     * single-pick search reply.
     */
    private final int SEARCH_MULTI_REQUEST = 0x856;
    private final int SEARCH_SIGNAL_REQUEST = 8747;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);

        // These extras are read after initUI has installed its listeners; that works because the
        // listeners read the fields only when tapped, not when they are created.
        normalMsg = getIntent().getParcelableExtra("forwardMsg");
        officialKey = getIntent().getStringExtra("officialWeb");
        // The result is true when bit 0x800 of the client flag is set, e.g. 0x0801 & 0x0800 =
        // 0x0800. It gates the security refusal only in the toggle mode.
        isOpen = (BALoginInfos.getInstance().getClientFlag() & 0x00000800) != 0;
        isBackId = getIntent().getBooleanExtra("isBackId", false);
    }

    @Override
    protected void initUI(String contactID, int contactType) {
        super.initUI(contactID, contactType);
        initNavigation();

        // At the root the title is the company label; deeper, it is the name of the last org on
        // the navigation stack.
        if (navigation == null || navigation.size() == 0) {
            titleName.setText(R.string.im_contact_item_company);
        } else {
            titleName.setText(navigation.getLast().getName());
        }

        selfID = BALoginInfos.getInstance().getUserID();
        hsvNavigationView.setVisibility(View.VISIBLE);

        titleLeftFun.setText(R.string.im_btn_close_name);
        titleLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button is only made visible once the user is below the root; returning to the
        // root hides it again.
        if (!navigation.isEmpty()) {
            titleLeftFun.setVisibility(View.VISIBLE);
        }

        // When this screen is opened for an org-only contact, the item's function button picks
        // that contact at once and returns its ID. In forward mode a second function listener is
        // set further down.
        if (contactType == BAContact.ITEM_ORG_ONLY) {
            adapter.setItemFunClickListener(new BAContactsAdapter.ItemFunClickListener() {
                @Override
                public void onItemFunClick(BAContact contact, boolean isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", contact.getID());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's view type decides the action, not the contact object alone.
                int itemViewType = adapter.getItemViewType(position);
                BAContact contact = adapter.getItem(position);
                // Both org kinds drill in the same way: load the children, unmark the current last
                // breadcrumb, push the org, append its breadcrumb, retitle, and scroll the
                // breadcrumb row to the end.
                if (itemViewType == BAContact.ITEM_ORG_ONLY) {
                    //显示这个组织的子联系人
                    List<BAContact> child = presenter.getChildContacts(contact.getID(), contact.getItemType());
                    adapter.setContactList(child);
                    setLastNavigationToNormal();
                    navigation.addLast(contact);
                    addNavigationToLast(contact);

                    titleName.setText(contact.getName());
                    titleLeftFun.setVisibility(View.VISIBLE);
                    scrollToRight();
                } else if (itemViewType == BAContact.ITEM_ORG) {
                    //选中的是部门
                    adapter.setContactList(presenter.getChildContacts(contact.getID(), contact.getItemType()));
                    setLastNavigationToNormal();
                    navigation.addLast(contact);
                    addNavigationToLast(contact);
                    titleName.setText(contact.getName());
                    titleLeftFun.setVisibility(View.VISIBLE);
                    scrollToRight();
                } else if (itemViewType == BAContact.ITEM_USER) {
                    // Toggle mode ignores the current user's own row, refuses security-flagged
                    // users only when isOpen is set, and ignores excluded IDs. Otherwise it adds
                    // or removes the ID and refreshes the title button and the rows.
                    if (selectMode == SELECT_MODE_FOR_SINGER) {
                        if (contact.getID().equals(BALoginInfos.getInstance().getUserID())) {
                            return;
                        }
                        if (isOpen && BAUtil.isSecurity(context, contact.getID())) {
                            BAToastUtils.showShortToast(R.string.im_text_select_refuse);
                            return;
                        }
                        if (!isInExcludedList(contact.getID())) {
                            if (isUserSelected(contact.getID())) {
                                selectedUserIDs.remove(contact.getID());
                            } else {
                                selectedUserIDs.add(contact.getID());
                            }
                            updateTitleRightFun1();
                            adapter.setData();
                        }
                    } else if (selectMode == SELECT_MODE_FOR_FORWARD) {
                        // Forward mode refuses security-flagged users whatever isOpen is. The
                        // selection goes through BAContactHelper, which receives both lists so org
                        // and user selections can be adjusted together. The waiting dialog wraps
                        // that synchronous call.
                        if (BAUtil.isSecurity(context, contact.getID())) {
                            BAToastUtils.showShortToast(R.string.im_text_select_refuse);
                            return;
                        }
                        if (!isInExcludedList(contact.getID())) {
                            getWaitingDialog().show();
                            if (isUserSelected(contact.getID())) {
                                BAContactHelper.unselectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                            } else {
                                BAContactHelper.selectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                            }
                            getWaitingDialog().dismiss();
                            updateTitleRightFun1();
                            adapter.setData();
                        }
                    } else if (selectMode == SELECT_MODE_FOR_MULTI) {
                        if (BAUtil.isSecurity(context, contact.getID())) {
                            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("selectResult", contact.getID());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (!TextUtils.isEmpty(officialKey)) {
                        if (BAUtil.isSecurity(context, contact.getID())) {
                            BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("selectResult", contact.getID());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        intent.putExtra("contactID", contact.getID());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });

        if (selectMode == SELECT_MODE_FOR_FORWARD) {
            adapter.setItemFunClickListener(new BAContactsAdapter.ItemFunClickListener() {
                @Override
                public void onItemFunClick(BAContact contact, boolean isSelect) {
                    // In forward mode the function button selects or unselects the row's contact:
                    // ITEM_ORG rows go through the org helpers, every other type through the user
                    // helpers, and isSelect carries the new state.
                    Log.i("ContactHelper", "onItemFunClick: " + contact.getName() + isSelect);
                    getWaitingDialog().show();
                    if (contact.getItemType() == BAContact.ITEM_ORG) {
                        if (isSelect) {
                            BAContactHelper.selectOrg(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                        } else {
                            BAContactHelper.unselectOrg(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                        }
                    } else {
                        if (isSelect) {
                            BAContactHelper.selectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                        } else {
                            BAContactHelper.unselectUser(context, contact.getID(), selectedOrgIDs, selectedUserIDs);
                        }
                    }
                    getWaitingDialog().dismiss();
                    adapter.setData();
                }
            });
        }

        // When exactly one root org exists, its children are listed directly instead of a one-row
        // list. For example, a single company root shows its departments. Otherwise all root orgs
        // are listed. The breadcrumb stack is then cleared and the title is reset.
        tvRootNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<BAContact> rootOrgs = BAContactHelper.getRootOrgContacts(context);
                if (rootOrgs.size() == 1) {
                    adapter.setContactList(presenter.getChildContacts(rootOrgs.get(0).getID(), rootOrgs.get(0).getItemType()));
                } else {
                    adapter.setContactList(rootOrgs);
                }
                clearNavigation();
                titleName.setText(R.string.im_contact_item_company);
                titleLeftFun.setVisibility(View.GONE);
            }
        });

        // Toggle and forward modes hand the current selections to a multi-select search and take
        // them back under SEARCH_MULTI_REQUEST. Single-pick mode uses a search that returns one ID
        // under SEARCH_SIGNAL_REQUEST. Any other mode opens a plain search with no result. The
        // casts require both selection lists to be ArrayList instances.
        searchView = (LinearLayout) findViewById(R.id.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("kkkkkk", "onClick: selectmode=" + selectMode);
                if (selectMode == SELECT_MODE_FOR_SINGER || selectMode == SELECT_MODE_FOR_FORWARD) {
                    Intent intent = new Intent(BAContactOrgListActivity.this, SearchBackMultiFromContactOrgActivity.class);
                    intent.putStringArrayListExtra("SELECT_USER_ID_LIST", (ArrayList<String>) selectedUserIDs);
                    intent.putStringArrayListExtra("SELECT_ORG_ID_LIST", (ArrayList<String>) selectedOrgIDs);
                    startActivityForResult(intent, SEARCH_MULTI_REQUEST);
                } else {
                    if (selectMode == SELECT_MODE_FOR_MULTI) {
                        Intent intent = new Intent(BAContactOrgListActivity.this, SearchBackUserActivity.class);
                        startActivityForResult(intent, SEARCH_SIGNAL_REQUEST);
                    } else {
                        Intent intent = new Intent(BAContactOrgListActivity.this, SearchUserActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * After the base handling, the list and the title switch to the tapped breadcrumb org's
     * children.
     */
    @Override
    public void onNavigateClick(BAContact contact) {
        super.onNavigateClick(contact);
        adapter.setContactList(presenter.getChildContacts(contact.getID(), contact.getItemType()));
        titleName.setText(contact.getName());
    }

    /**
     * At the root, back leaves the screen. One level deep, it resets to the root listing exactly
     * as the root breadcrumb does. Deeper, it navigates to the second-to-last entry; e.g. with
     * stack [A, B, C], get(1) = B, so B's children are shown.
     */
    @Override
    public void onBackPressed() {
        if (navigation.isEmpty()) {
            super.onBackPressed();
        } else if (navigation.size() == 1) {
            List<BAContact> rootOrgs = BAContactHelper.getRootOrgContacts(context);
            if (rootOrgs.size() == 1) {
                adapter.setContactList(presenter.getChildContacts(rootOrgs.get(0).getID(), rootOrgs.get(0).getItemType()));
            } else {
                adapter.setContactList(rootOrgs);
            }
            clearNavigation();
            titleName.setText(R.string.im_contact_item_company);
            titleBackBtn.setText(R.string.im_titlebar_left_back);
            titleLeftFun.setVisibility(View.GONE);
        } else {
            onNavigateClick(navigation.get(navigation.size() - 2));
            titleLeftFun.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches leave the selections untouched.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == SEARCH_MULTI_REQUEST) {
            ArrayList<String> selectUserBackidList = data.getStringArrayListExtra("SELECT_USER_ID_LIST_BACK");
            // A non-empty returned list replaces the current user selection, and an empty one
            // keeps it. The org list follows the same rule after its null check.
            if (selectUserBackidList.size() != 0) {
                selectedUserIDs = selectUserBackidList;
            }
            ArrayList<String> selectOrgBackidList = data.getStringArrayListExtra("SELECT_ORG_ID_LIST_BACK");
            if (selectOrgBackidList != null && selectOrgBackidList.size() != 0) {
                selectedOrgIDs = selectOrgBackidList;
            }
            updateTitleRightFun1();
            adapter.setData();
        } else if (requestCode == SEARCH_SIGNAL_REQUEST) {
            // The single-pick search's RESULT_ID is passed straight through to this screen's
            // caller as selectResult.
            String id = data.getStringExtra("RESULT_ID");
            Intent intent = new Intent();
            intent.putExtra("selectResult", id);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The positive button's listener is attached after show(), because AlertDialog.getButton
     * returns the button only once the dialog is shown. With its own listener the dialog does not
     * dismiss itself on that button. The message is forwarded and the screen closed only when a
     * message and a non-empty ID are present; otherwise the dialog just closes.
     */
    private void showForwardDialog(final BAMessage normalMsg, final String id) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.im_forward_msg)
                .setMessage(R.string.im_forward_msg_confirm).setPositiveButton(R.string.im_text_ensure, null)
                .setNegativeButton(R.string.im_text_cancel, null).create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalMsg != null && !TextUtils.isEmpty(id)) {
                    BAIM.getInstance().forwardMsg(normalMsg, BADataHelper.getUserByID(context, id));
                    alertDialog.dismiss();
                    finish();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
