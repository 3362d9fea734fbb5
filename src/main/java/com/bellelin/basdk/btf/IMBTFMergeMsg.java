package com.bellelin.basdk.btf;

/**
 * BTF item: a merged forward (JSON of BAMergeForwardingBean).
 */
public class IMBTFMergeMsg extends IMBTFItem {

    public IMBTFMergeMsg(String content) {
        super("merge", content);
    }
}
