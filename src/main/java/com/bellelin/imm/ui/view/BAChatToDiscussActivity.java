package com.bellelin.imm.ui.view;

/**
 * The chat of a discussion (a group of type 2): the group chat, opened with the discussion's ID
 * as "contactID".
 */
public class BAChatToDiscussActivity extends BAChatToGroupActivity {
}
