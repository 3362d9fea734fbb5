package com.bellelin.basdk.btf;

/**
 * BTF item: a mention "@name".
 */
public class IMBTFAT extends IMBTFItem {

    public IMBTFAT(String content) {
        super("at", content);
    }
}
