/*
 * Holds two native handles, one from decryptInit and one from infoInit. createOfdEnvelop makes
 * both after calling LicenseManager.checkAuthorization for "cofd", and release destroys both. The
 * property setters, getProperty and both password methods use only the info handle; xmlFileDecrypt
 * uses only the decrypt handle; xmlFileParse passes both. A method throws OFDException with
 * e_errHandle when a handle it needs is zero, so any call after release fails here instead of
 * reaching native code. Native status results are turned into booleans, with zero meaning true.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.OFDException;

public class OfdEnvelopCall {
    /**
     * These are the property indices for getProperty, running 0 to 15 with no gaps. TYPE_DOCTYPE
     * is 1 and TYPE_DESC is 2, the reverse of their declaration order.
     */
    public static final int TYPE_TITLE = 0;        //标题
    public static final int TYPE_DESC = 2;         //描述
    public static final int TYPE_DOCTYPE = 1;      //文档类型
    public static final int TYPE_CREATOR = 3;      //创建者
    public static final int TYPE_CREATETIME = 4;   //创建时间
    public static final int TYPE_STARTTIME = 5;    //开始时间
    public static final int TYPE_ENDTIME = 6;      //结束时间
    public static final int TYPE_OFDKEY = 7;       //密钥
    public static final int TYPE_RIGHT = 8;        //权限
    public static final int TYPE_FILECODE = 9;     //文件编码
    public static final int TYPE_HASHKEY = 10;     //哈希值
    public static final int TYPE_FILTER = 11;      //过滤器
    public static final int TYPE_SUBFILTER = 12;   //子过滤器
    public static final int TYPE_CIPHER = 13;      //加密算法
    public static final int TYPE_SECURITYTYPE = 14;//标识
    public static final int TYPE_CRYPTOTYPE = 15;  //类型

    /**
     * Zero means never created or already released; release sets it back to zero.
     */
    private transient long decryptCptr;    //函数decryptInit的返回值
    private transient long hEnvelopCptr;   //函数infoInit的返回值

    /**
     * Set only from the constructor, and createOfdEnvelop always passes false.
     */
    protected transient boolean swigCMemOwn = false;

    /**
     * Protected, so outside code gets instances through createOfdEnvelop and does not build handle
     * pairs itself.
     */
    protected OfdEnvelopCall(long _decryptCptr, long _hEnvelopCptr, boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        decryptCptr = _decryptCptr;
        hEnvelopCptr = _hEnvelopCptr;
    }

    /**
     * Neither native result is checked for zero here. A zero handle shows up later as e_errHandle
     * from the first method that needs it.
     */
    public static OfdEnvelopCall createOfdEnvelop() throws OFDException {
        LicenseManager.checkAuthorization("cofd");
        long decryptCptr = OfdEnvelop.decryptInit();
        long hEnvelopCptr = OfdEnvelop.infoInit();
        return new OfdEnvelopCall(decryptCptr, hEnvelopCptr, false);
    }

    /**
     * 设置相关标题。
     * @param title 相关标题
     */
    public void setTitle(String title) throws OFDException{
        // Every info-handle method repeats this guard, so calling a setter after release throws
        // instead of writing through a freed handle.
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setTitle(hEnvelopCptr, title);
    }

    /**
     * 获取信封的标题等信息。
     * @param index 信息类型索引,取值为：TYPE_TITLE~TYPE_CRYPTOTYPE
     * @return 信息（String类型）
     */
    public String getProperty(int index) throws OFDException
    {
        // index goes to native code unchecked; the TYPE_ constants give the valid 0 to 15 range.
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        return OfdEnvelop.getProperty(hEnvelopCptr, index);
    }

    /**
     * 设置信封中描述。
     * @param desc 描述
     */
    public void setDesc(String desc) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setDesc(hEnvelopCptr, desc);
    }

    /**
     * 设置文档类型。
     * @param docType 文档类型
     */
    public void setDocType(String docType) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setDocType(hEnvelopCptr, docType);
    }

    /**
     * 设置创建者。
     * @param creator 创建者
     */
    public void setCreator(String creator) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setCreator(hEnvelopCptr, creator);
    }

    /**
     * 设置创建时间。
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setCreateTime(hEnvelopCptr, createTime);
    }

    /**
     * 设置开始时间。
     * @param startTime 开始时间
     */
    public void setStartTime(String startTime) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setStartTime(hEnvelopCptr, startTime);
    }

    /**
     * 设置结束时间。
     * @param endTime 结束时间
     */
    public void setEndTime(String endTime) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setEndTime(hEnvelopCptr, endTime);
    }

    /**
     * 设置密钥。
     * @param key 密钥
     */
    public void setOFDKey(String key) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setOFDKey(hEnvelopCptr, key);
    }

    /**
     * 设置权限。
     * @param right 权限
     */
    public void setRight(String right) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setRight(hEnvelopCptr, right);
    }

    /**
     * 设置文件编码。
     * @param fileCode 文件编码
     */
    public void setFileCode(String fileCode) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setFileCode(hEnvelopCptr, fileCode);
    }

    /**
     * 设置哈希值。
     * @param hashKey 哈希值
     */
    public void setHashKey(String hashKey) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setHashKey(hEnvelopCptr, hashKey);
    }

    /**
     * 设置过滤器
     * @param filter 过滤器
     */
    public void setFilter(String filter) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setFilter(hEnvelopCptr, filter);
    }

    /**
     * 设置子过滤器。
     * @param subFilter 子过滤器
     */
    public void setSubFilter(String subFilter) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setSubFilter(hEnvelopCptr, subFilter);
    }

    /**
     * 设置加密算法。
     * @param cipher 加密算法
     */
    public void setCipher(String cipher) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setCipher(hEnvelopCptr, cipher);
    }

    /**
     * 设置标识
     * @param securityType 标识
     */
    public void setSecurityType(String securityType) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setSecurityType(hEnvelopCptr, securityType);
    }

    /**
     * 设置类型。
     * @param cryptoType 类型
     */
    public void setCryptoType(String cryptoType) throws OFDException{
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        OfdEnvelop.setCryptoType(hEnvelopCptr, cryptoType);
    }

    /**
     * 为信封设置密码，设置成功返回true，否则返回false。
     * @param password 密码
     * @param hint 密码提示
     * @return true：设置成功；false：设置失败；
     */
    public boolean pwdEncrypt(String password, String hint) throws OFDException
    {
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        // Native status 0 gives true and any other code gives false, so the caller sees only the
        // boolean and not which code came back.
        return OfdEnvelop.pwdEncrypt(hEnvelopCptr, password, hint) == 0;
    }

    /**
     * 检查信封密码是否正确。
     * @param password 密码
     * @return true：检查密码成功；false：检查密码失败；
     */
    public boolean pwdVerify(String password) throws OFDException
    {
        if(hEnvelopCptr == 0)
            throw new OFDException(OFDException.e_errHandle);
        // The argument order differs from pwdEncrypt: here the password comes before the handle.
        return OfdEnvelop.pwdVerify(password, hEnvelopCptr) == 0;
    }

    /**
     * 解析*.ofdenvel信封文件。
     * @param path 信封文件路径。
     * @return true：解析成功；false：解析失败；
     */
    public boolean xmlFileParse(String path) throws OFDException
    {
        // Both handles are passed to native code, so both must be nonzero. A zero in either one
        // throws e_errHandle rather than returning false.
        if(decryptCptr != 0 && hEnvelopCptr != 0)
        {
            return OfdEnvelop.xmlFileParse(decryptCptr, path, hEnvelopCptr) == 0;
        }
        throw new OFDException(OFDException.e_errHandle);
    }

    /**
     * 解密信封。
     * @param input *.ofdenvel文件路径
     * @param output 输出文件路径
     * @param password 信封解析的密码
     * @return true：解析成功；false：解析失败；
     */
    public boolean xmlFileDecrypt(String input, String output, String password) throws OFDException
    {
        // Only the decrypt handle is checked and passed. The info handle plays no part, and the
        // password goes in as an argument rather than through pwdVerify.
        if(decryptCptr == 0)
            throw new OFDException(OFDException.e_errHandle);

        return OfdEnvelop.xmlFileDecrypt(decryptCptr, input, output, password) == 0;
    }

    /**
     * 释放信封。
     */
    public void release() throws OFDException
    {
        // Both handles must be nonzero to destroy either. If only one is zero, neither is
        // destroyed and the call throws.
        if(decryptCptr != 0 && hEnvelopCptr != 0)
        {
            OfdEnvelop.decryptDestroy(decryptCptr);
            OfdEnvelop.infoDestroy(hEnvelopCptr);
            // Zeroing both handles makes a second release, or any later method call, throw
            // e_errHandle instead of passing a destroyed handle back to native code.
            decryptCptr = 0;
            hEnvelopCptr = 0;
            return;
        }
        throw new OFDException(OFDException.e_errHandle);
    }
}
