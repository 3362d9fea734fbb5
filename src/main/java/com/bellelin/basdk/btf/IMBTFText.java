package com.bellelin.basdk.btf;

/**
 * BTF item: plain text.
 */
public class IMBTFText extends IMBTFItem {

    public IMBTFText(String content) {
        super("text", content);
    }
}
