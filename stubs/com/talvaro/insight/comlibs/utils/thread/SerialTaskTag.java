package com.talvaro.insight.comlibs.utils.thread;

/**
 * Stand-in for the vendor util library's serial task queues (com.talvaro.insight.comlibs, not
 * served): tasks of one tag run one after another.
 */
public enum SerialTaskTag {
    db,
    map
}
