package com.bellelin.basdk.btf;

/**
 * BTF item: the reference of a reply: "sourceMsgID;sourceFromName".
 */
public class IMBTFOriginal extends IMBTFItem {

    public IMBTFOriginal(String content) {
        super("original", content);
    }
}
