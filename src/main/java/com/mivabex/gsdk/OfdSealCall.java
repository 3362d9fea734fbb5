/*
 * Instance wrappers over OfdSeal's native seal and signature calls. Most reject a zero document
 * handle fPDFfile with e_errHandle, and a null seal ID or serial number with e_errParam, before
 * forwarding. setUserID, setServerInfo, setLocalTest, setSealInfoNoOES, getErrorMsg, getSealList
 * and both sealSignBySetting methods do no checks before forwarding. getCert and getSealList also
 * turn a null native result into e_errHandle. The class holds no fields, so any instance behaves
 * the same.
 */
package com.mivabex.gsdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;

import java.util.ArrayList;

public class OfdSealCall {

    /**
     * index is a String passed through unchanged; only the handle is checked, and a null index is
     * not rejected.
     */
    public int removeSignature(String  resPath,long fPDFfile, String index)throws OFDException {
        if (fPDFfile == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.removeSignature(resPath,fPDFfile, index);
    }

    public String getSignatures(String  resPath,long fPDFfile, String index)throws OFDException {
        if (fPDFfile == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.getSignatures(resPath,fPDFfile, index);
    }


    /**
     * A zero handle is checked before the seal ID, so a call with both bad reports e_errHandle.
     * fsetsign goes into the native where flag.
     */
    public String verifySealSign(String extData, long fPDFfile,String SealID,boolean fsetsign) throws OFDException
    {
        if (fPDFfile == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        if (SealID == null) {
            throw new OFDException(OFDException.e_errParam);
        }
        return OfdSeal.verifySealSign(extData, fPDFfile, SealID, fsetsign);

    }

    public boolean setUserID(String userID)throws OFDException {
        return OfdSeal.setUserID(userID);
    }

    /**
     * Same checks and order as verifySealSign; only the native entry point differs.
     */
    public String verifySealSignNoOES(String extData, long fPDFfile,String SealID,boolean fsetsign)throws OFDException
    {
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        if(SealID == null){
            throw new OFDException(OFDException.e_errParam);
        }
        return OfdSeal.verifySealSignNoOES(extData,fPDFfile,SealID,fsetsign);
    }

    public int getSignaturesCount(String extData, long fPDFfile)throws OFDException{
        if (fPDFfile == 0) {
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.getSignaturesCount(extData, fPDFfile);
    }

    public int verifySealSignAll(String extData, long fPDFfile)throws OFDException{
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.verifySealSignAll(extData, fPDFfile);
    }

    /**
     * pageIndex and the page coordinates are forwarded unchecked, and the int result comes
     * straight from native code.
     */
    public int checkSignatureClick(String extData, long fPDFfile,int pageIndex,float pageX ,float pageY)throws OFDException{
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.checkSignatureClick(extData, fPDFfile, pageIndex, pageX, pageY);
    }

    public boolean setServerInfo(String extend)throws OFDException{
        return OfdSeal.setServerInfo(extend);
    }

    public boolean setLocalTest(boolean localTest)throws OFDException{
        return OfdSeal.setLocalTest(localTest);
    }

    /**
     * Unlike createSeal, fPDFfile is not checked for zero and nothing is declared thrown, so a
     * zero handle reaches native code.
     */
    public boolean setSealInfoNoOES(long fPDFfile, SealInfo sealInfo, SealCallback sealCallback){
        return OfdSeal.setSealInfoNoOES(fPDFfile, sealInfo, sealCallback);
    }

    public String getCert(String extData, long fPDFfile,String sealID)throws OFDException{
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        if(sealID == null){
            throw new OFDException(OFDException.e_errParam);
        }
        String path = OfdSeal.getCert(extData, fPDFfile, sealID);
        // A null path is reported with e_errHandle, not e_errParam, even though the handle and
        // seal ID already passed their checks.
        if(path == null) throw new OFDException(OFDException.e_errHandle);
        return path;
    }

    public ArrayList<OfdSeal.Seal> getSealList(String extData)throws OFDException{
        ArrayList<OfdSeal.Seal> result = OfdSeal.getSealList(extData);
        // A null list becomes e_errHandle; an empty list is returned as it is.
        if(result == null)
        {
            throw new OFDException(OFDException.e_errHandle);
        }
        return result;
    }

    public int getImg(String extData, String serialNO, OfdSeal.SealImage sealImage)throws OFDException{
        // Only serialNO is checked. extData and sealImage go to native code as given, null
        // included.
        if(serialNO == null){
            throw new OFDException(OFDException.e_errParam);
        }
        return OfdSeal.getImg(extData, serialNO, sealImage);
    }

    /**
     * index is not range-checked here.
     */
    public OfdSeal.SealSignInfo getSealSignInfo(long fPDFfile, int index)throws OFDException{
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.getSealSignInfo(fPDFfile, index);
    }

    public int sealSignBySettingNoUI(String filePath, String serialNO, String keyword, String pdfout, String signer,
                                     float x, float y, int[] signPages, int page, String pcCerItem, boolean isHandwrite, boolean rotate, int rotAngle, int markType, int useOnReferencedPage, int certType, int lineWidth, boolean rotationFollowPage, int opacity, int signatureTimeDisplay, int reason)throws OFDException{
        // Arguments are matched by position, not name. For example, serialNO lands in the native
        // keyword slot, keyword in SealID, pdfout in Figure, signer in pdfOut, and y in the native
        // x.
        return OfdSeal.sealSignBySettingNoUI(filePath, serialNO, keyword, pdfout, signer,
                x, y, signPages, page, pcCerItem, isHandwrite, rotate, rotAngle, markType, useOnReferencedPage, certType, lineWidth, rotationFollowPage, opacity, signatureTimeDisplay, reason);
    }

    public int sealSignBySetting(long fPDFfile, String keyword, String serialNO, String buffer, String filePath, float siteX, float siteY, int[] signPages, int signpagecount, String pcCerItem, boolean isOriginalSize, boolean allowRotation, int transparencyAngle, int sealImgId, int markImgId, int Cateid, int ExtSize, boolean isPDF, int CertType, int rotAngle, int lineWidth)throws OFDException{
        // Here the positions line up with the native list: serialNO as SealID, buffer as Figure,
        // filePath as pdfOut, siteX as page and siteY as x.
        return OfdSeal.sealSignBySetting(fPDFfile, keyword, serialNO, buffer, filePath, siteX,siteY, signPages,signpagecount, pcCerItem, isOriginalSize,allowRotation,transparencyAngle,sealImgId,markImgId,Cateid,ExtSize,isPDF,CertType,rotAngle,lineWidth);
    }

    public boolean createSeal(long fPDFfile, SealInfo sealInfo, SealCallback callback)throws OFDException{
        if(fPDFfile == 0){
            throw new OFDException(OFDException.e_errHandle);
        }
        return OfdSeal.createSeal(fPDFfile, sealInfo, callback);
    }

    /**
     * No checks are made; errData goes to the native sealID parameter.
     */
    public String getErrorMsg(String extData, String errData, int ret){
        return OfdSeal.getErrorMsg(extData, errData,ret);
    }
}
