package com.bellelin.basdk.btf;

/**
 * BTF item: a topic "#name#".
 */
public class IMBTFSharp extends IMBTFItem {

    public IMBTFSharp(String content) {
        super("sharp", content);
    }
}
