/*
 * Builds the fixed first level of the contacts tab as a list of BAContact entries, held until
 * initRootData runs again. The order is three grouping entries, then one entry per department of
 * the logged-in user, then an organisation title, then one company entry per root organisation.
 * getRootContacts returns null until initRootData has run.
 */
package com.bellelin.imm.ui.presenter;

import android.content.Context;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.util.BAContactHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The first level of the contacts tab: entries for friends, groups and discussions, the user's
 * own department, then the organisation's top departments as companies.
 */
public class BARootContactPresenter {

    private final Context context;
    private List<BAContact> rootContacts;

    public BARootContactPresenter(Context context) {
        // The application context is kept so the presenter holds no activity; it is used only for
        // strings and database reads.
        this.context = context.getApplicationContext();
    }

    public void initRootData() {
        List<BAContact> list = new ArrayList<>();
        list.add(entry(BAContact.ITEM_GROUPING_FRIEND, R.string.im_contact_friends));
        list.add(entry(BAContact.ITEM_GROUPING_GROUP, R.string.im_contact_groups));
        list.add(entry(BAContact.ITEM_GROUPING_DISCUSS, R.string.im_contact_discusses));
        // Without a login no own-department entries are added, but the rest of the list is still
        // built.
        if (BAIM.getInstance().getLoginInfo() != null) {
            for (BAOrganize o : BADataHelper.getOrgsByUserID(context, BAIM.getInstance().getLoginInfo().getUserID())) {
                BAContact dept = new BAContact(BAContact.ITEM_SELF_DEPT);
                dept.setID(o.getID());
                dept.setName(o.getName());
                list.add(dept);
            }
        }
        list.add(entry(BAContact.ITEM_TITLE, R.string.im_contact_organization));
        // the top departments as companies (ITEM_COMPANY), the type the tab opens
        for (BAContact org : BAContactHelper.getRootOrgContacts(context)) {
            BAContact company = new BAContact(BAContact.ITEM_COMPANY);
            company.setID(org.getID());
            company.setName(org.getName());
            list.add(company);
        }
        // The list is stored only once it is complete, replacing any earlier one.
        rootContacts = list;
    }

    /**
     * Builds a heading-style entry that has a type and a localised name but no ID.
     */
    private BAContact entry(int type, int name) {
        BAContact c = new BAContact(type);
        c.setName(context.getString(name));
        return c;
    }

    public List<BAContact> getRootContacts() {
        return rootContacts;
    }
}
