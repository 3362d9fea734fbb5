/*
 * Declares native entry points built around two kinds of long handle: infoInit returns one and
 * decryptInit returns the other. The String setters and getProperty take an infoHandle, and
 * pwdEncrypt and pwdVerify combine a password with an infoHandle. xmlFileDecrypt and xmlFileParse
 * take a decryptHandle along with file paths. infoDestroy and decryptDestroy each take the
 * matching handle back and return nothing.
 */
package com.mivabex.gsdk;

final class OfdEnvelop {
    static final native void decryptDestroy(long decryptHandle);

    static final native long decryptInit();

    static final native String getProperty(long infoHandle, int propertyType);

    static final native void infoDestroy(long infoHandle);

    static final native long infoInit();

    static final native int pwdEncrypt(long infoHandle, String password, String filePath);

    static final native int pwdVerify(String password, long infoHandle);

    static final native int setCipher(long infoHandle, String value);

    static final native int setCreateTime(long infoHandle, String value);

    static final native int setCreator(long infoHandle, String value);

    static final native int setCryptoType(long infoHandle, String value);

    static final native int setDesc(long infoHandle, String value);

    static final native int setDocType(long infoHandle, String value);

    static final native int setEndTime(long infoHandle, String value);

    static final native int setFileCode(long infoHandle, String value);

    static final native int setFilter(long infoHandle, String value);

    static final native int setHashKey(long infoHandle, String value);

    static final native int setOFDKey(long infoHandle, String value);

    static final native int setRight(long infoHandle, String value);

    static final native int setSecurityType(long infoHandle, String value);

    static final native int setStartTime(long infoHandle, String value);

    static final native int setSubFilter(long infoHandle, String value);

    static final native int setTitle(long infoHandle, String value);

    static final native int xmlFileDecrypt(long decryptHandle, String xmlPath, String srcPath, String destPath);

    /**
     * Takes both a decrypt handle and an info handle, so both must be obtained from their init
     * calls first.
     */
    static final native int xmlFileParse(long decryptHandle, String xmlPath, long infoHandle);
}
