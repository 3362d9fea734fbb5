package com.bellelin.imm.data;

import com.bellelin.basdk.data.BAMessage;

/**
 * A notice line in a chat (member joined, message revoked ...): not a message of anyone, only a
 * text shown in the middle of the list.
 */
public class BANoticeMsg extends BAMessage {

    private final String content;

    public BANoticeMsg(String content) {
        this.content = content;
        setDate(System.currentTimeMillis() * 1000);
    }

    public String getContent() {
        return content;
    }
}
