// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// the message types the meeting UI compares against.
package com.guahao.jupiter.core;

public enum MsgType {
    TYPE_TXT(1),
    TYPE_ANNOUNCE(18);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
