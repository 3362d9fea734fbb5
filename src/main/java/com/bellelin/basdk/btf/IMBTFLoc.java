package com.bellelin.basdk.btf;

/**
 * BTF item: a location (JSON of the place).
 */
public class IMBTFLoc extends IMBTFItem {

    public IMBTFLoc(String content) {
        super("loc", content);
    }
}
