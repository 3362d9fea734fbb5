package com.mivabex.gsdk;

import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;

import java.util.ArrayList;

/**
 * Native entry points for seal and signature operations. OfdSealCall wraps most of them with checks
 * for a zero document handle and a null seal ID.
 */
public class OfdSeal {
    final static native boolean setServerInfo(String serverInfo);
    final static native boolean setLocalTest(boolean localTest);
    final static native String verifySealSign(String extData, long fPDFfile, String sealID, boolean where);
    final static native String getCert(String extData, long fPDFfile, String sealID);
    /**
     * Has 21 positional parameters. The names the OfdSealCall callers use differ from these names,
     * so arguments must be matched by position, not by name.
     */
    final static native int sealSignBySetting(long fPDFfile, String keyword, String SealID, String Figure, String pdfOut, float page, float x, int[] sPages, int sCount, String pSignDate, boolean SpaceOK, boolean rotatable, int thickness, int sealtype, int marktype, int Cateid, int ExtSize, boolean isPDF, int CertType, int rotAngle, int lineWidth);
    final static native int sealSignBySettingNoUI(String filePath, String keyword, String SealID, String Figure, String pdfOut, float page, float x, int[] sPages, int sCount, String pSignDate, boolean SpaceOK, boolean rotatable, int thickness, int sealtype, int marktype, int Cateid, int ExtSize, boolean isPDF, int CertType, int rotAngle, int lineWidth);
    final static native boolean setUserID(String userID);
    final static native SealSignInfo getSealSignInfo(long fPDFfile,int index);
    final static native int removeSignature(String extData, long fPDFfile, String signatureIndex);
    final static native String getSignatures(String extData, long fPDFfile, String signatureIndex);
    final static native int getSignaturesCount(String extData, long fPDFfile);

    /**
     * Can return null. OfdSealCall.getSealList turns a null into OFDException(4).
     */
    final static native ArrayList<Seal> getSealList(String extData);

    final static native boolean createSeal(long fPDFfile,SealInfo sealInfo,SealCallback sealCallback);
    final static native boolean setSealInfoNoOES(long fPDFfile,SealInfo sealInfo,SealCallback sealCallback); //no OES method
    final static native String verifySealSignNoOES(String extData, long fPDFfile, String serialNO, boolean where);
    /**
     * Fills sealImage in place. The int result is the native status.
     */
    final static native int getImg(String extData,String serialNO,SealImage sealImage);

    final static native String getSeal(String extData,long fPDFfile,String serialNO);

    final static native int checkSignatureClick(String extData, long fPDFfile,int pageIndex,float x ,float y);
    final static native int verifySealSignAll(String extData, long fPDFfile);

    final static native String getErrorMsg(String extData, String sealID,int ret);


    /**
     * Declares no fields. Instances come only from getSealSignInfo.
     */
    public static class SealSignInfo {
    }
    public static class Seal
    {
        public String m_SealID;
        public String m_SealName;
    }

    public static class SealImage
    {
        public byte[] m_bitmap;
        public float m_width;
        public float m_height;
    }

}
