// Stand-in for the seal functions of the document engine's native library (libgsdk with the seal
// service, outside code that can't be had here), behind src/main/java/com/mivabex/gsdk/OfdSeal.java,
// which only declares them as native: a Robolectric shadow, registered in robolectric.properties.
// Signing through the seal service (OES) stays with the engine stand-in, which refuses it without
// the seal licence. A seal the host hands in (createSeal) is signed into the document here and held
// in memory, per document handle: listed, looked up, verified and removed from what is held. The
// stand-in places a created seal on the first page, the seals in a row along the page's edge, each
// SIZE units square. It holds no certificate (the host's SealInfo carries none here).
package com.mivabex.gsdk;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(OfdSeal.class)
public class ShadowOfdSeal {
    /** The side of a placed seal, in page units. */
    static final float SIZE = 100;

    /** A seal signed into a document. */
    static final class Signature {
        final SealInfo seal;
        final int pageIndex;
        final RectF rect;
        final String signTime;

        Signature(SealInfo seal, int pageIndex, RectF rect, String signTime) {
            this.seal = seal;
            this.pageIndex = pageIndex;
            this.rect = rect;
            this.signTime = signTime;
        }
    }

    /** The seal signatures of each document (by its handle), in signing order. */
    static final Map<Long, List<Signature>> signatures = new HashMap<>();

    /** Drops the signatures of earlier tests' documents. */
    public static void reset() {
        signatures.clear();
    }

    private static List<Signature> of(long fPDFfile) {
        return signatures.computeIfAbsent(fPDFfile, k -> new ArrayList<>());
    }

    /** The signature at the index (the number as text), or null. */
    private static Signature at(long fPDFfile, String signatureIndex) {
        List<Signature> list = of(fPDFfile);
        try {
            int index = Integer.parseInt(signatureIndex);
            return index >= 0 && index < list.size() ? list.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Implementation
    protected static boolean createSeal(long fPDFfile, SealInfo sealInfo, SealCallback sealCallback) {
        List<Signature> list = of(fPDFfile);
        float left = list.size() * SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        list.add(new Signature(sealInfo, 0, new RectF(left, 0, left + SIZE, SIZE), time));
        if (sealCallback != null) {
            sealCallback.onSignDone(true);
        }
        return true;
    }

    @Implementation
    protected static int getSignaturesCount(String extData, long fPDFfile) {
        return of(fPDFfile).size();
    }

    /** 0 when the signature was removed, else the parameter error. */
    @Implementation
    protected static int removeSignature(String extData, long fPDFfile, String signatureIndex) {
        Signature signature = at(fPDFfile, signatureIndex);
        if (signature == null) {
            return OFDException.e_errParam;
        }
        of(fPDFfile).remove(signature);
        return OFDException.e_errSuccess;
    }

    /** The signature's place and time, as JSON; null for no such signature. */
    @Implementation
    protected static String getSignatures(String extData, long fPDFfile, String signatureIndex) {
        Signature signature = at(fPDFfile, signatureIndex);
        if (signature == null) {
            return null;
        }
        try {
            return new JSONObject().put("pageIndex", signature.pageIndex)
                    .put("rect", signature.rect.left + "," + signature.rect.top + "," + signature.rect.right + "," + signature.rect.bottom)
                    .put("signTime", signature.signTime).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The verification answer the seal list reads: ret "success" for a held signature; null for none. */
    @Implementation
    protected static String verifySealSign(String extData, long fPDFfile, String sealID, boolean where) {
        Signature signature = at(fPDFfile, sealID);
        if (signature == null) {
            return null;
        }
        try {
            return new JSONObject().put("ret", "success").put("errorMessage", "")
                    .put("signTime", signature.signTime).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The held seals carry no certificate: no path. */
    @Implementation
    protected static String getCert(String extData, long fPDFfile, String sealID) {
        return null;
    }

    /** The index of the signature whose seal covers the point of the page, -1 for none. */
    @Implementation
    protected static int checkSignatureClick(String extData, long fPDFfile, int pageIndex, float x, float y) {
        List<Signature> list = of(fPDFfile);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).pageIndex == pageIndex && list.get(i).rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
