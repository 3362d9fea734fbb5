/*
 * Declares queries for a select mode and for per-user and per-org selection, exclusion and count
 * state, keyed by string ids.
 */
package com.bellelin.imm.interfaces;

public interface BISelectModeChecker {

    int getSelectMode();

    boolean isUserSelected(String uniqueId);

    boolean isOrgSelected(String orgId);

    boolean isInExcludedList(String uniqueId);

    int userSelectInOrg(String orgId);
}
