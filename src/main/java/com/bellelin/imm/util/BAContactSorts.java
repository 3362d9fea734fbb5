package com.bellelin.imm.util;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.imm.data.BAContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The order of contact lists: departments before users, each by the server's index, then by the
 * name's pinyin.
 */
public class BAContactSorts {

    private BAContactSorts() {
    }

    public static List<BAContact> sortContacts(List<BAContact> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<BAContact> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingInt((BAContact c) -> c.getItemType() == BAContact.ITEM_USER ? 1 : 0)
                .thenComparingInt(BAContact::getIndex)
                .thenComparing(c -> BACn2Spell.getPinYin(c.getName())));
        return sorted;
    }

    public static List<BAUser> sortFriends(List<BAUser> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<BAUser> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparing(u -> BACn2Spell.getPinYin(u.getName())));
        return sorted;
    }
}
