package com.mivabex.uiextensions.inksign;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;

import java.util.ArrayList;

import app.annotation.InkSignAddStampTask;
import app.annotation.InkSignToolHandler;
import app.ofd.freetext.util.AnnotEvent;

/**
 * Puts a hand-written signature on the document: each page's signature image, cropped by the
 * signature tool, becomes a stamp annotation over the place it was written, which can be undone
 * through the stamp module. With a certificate the signature is placed the same way and carries the
 * certificate it is signed with.
 */
public class InkSignature {
    public static String TAG = "InkSignature";
    /** The content of the stamps a signature adds. */
    public static final String SIGNATURE_CONTENT = "inkSignature";

    public final OFDViewCtrl viewCtrl;
    public final InkSignModule module;
    public final Context context;
    public final String docPath;
    public final String certPath;
    public final String certPassword;
    public final Paint paint;

    public InkSignature(OFDViewCtrl viewCtrl, InkSignModule module, Context context, String docPath, Paint paint) {
        this(viewCtrl, module, context, docPath, null, null, paint);
    }

    public InkSignature(OFDViewCtrl viewCtrl, InkSignModule module, Context context, String docPath,
                        String certPath, String certPassword, Paint paint) {
        this.viewCtrl = viewCtrl;
        this.module = module;
        this.context = context;
        this.docPath = docPath;
        this.certPath = certPath;
        this.certPassword = certPassword;
        this.paint = paint;
    }

    public static String i1llllllllllllliJllllllJ() {
        return TAG;
    }

    public static OFDViewCtrl i1llllllllllllliJllllllJ(InkSignature signature) {
        return signature.viewCtrl;
    }

    public static Context i1illllll1Jlllllllll1lllllll(InkSignature signature) {
        return signature.context;
    }

    public void startSignature() {
        startSignature(null);
    }

    /** Places the signature images; a tag names the signing request on the stamps it adds. */
    public void startSignature(String tag) {
        placeImages(tag);
    }

    /** Places the signature images, marked with the certificate file they are signed with. */
    public void startCertSignature(String tag) {
        placeImages(TextUtils.isEmpty(tag) ? certPath : tag);
    }

    /** Adds one stamp per cropped signature image; returns how many were added. */
    public int placeImages(String tag) {
        InkSignToolHandler toolHandler = module.getSignToolHandler();
        if (toolHandler == null || viewCtrl.getDoc() == null) {
            return 0;
        }
        int added = 0;
        for (InkSignToolHandler.SignatureImage image : new ArrayList<>(toolHandler.signatureImages)) {
            if (image.getFile() == null || !image.getFile().exists() || image.getRect() == null) {
                continue;
            }
            try {
                PDFPage page = viewCtrl.getDoc().getPage(image.getPage());
                Stamp stamp = (Stamp) page.addAnnot(Annot.e_annotStamp, image.getRect());
                stamp.setImagePath(image.getFile().getAbsolutePath());
                stamp.setTitle(viewCtrl.getAnnotAuthor());
                if (!TextUtils.isEmpty(viewCtrl.getNodeName())) {
                    stamp.setUserNameNodeName(viewCtrl.getAnnotAuthor(), viewCtrl.getNodeName());
                }
                stamp.setUniqueID(AppDmUtil.randomUUID(null));
                stamp.setContent(SIGNATURE_CONTENT);
                if (!TextUtils.isEmpty(tag)) {
                    stamp.setSubject(tag);
                }
                stamp.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
                stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                stamp.resetAppearanceStream();
                DocumentManager.getInstance().i1llllllllllllliJllllllJ(page, stamp);
                AnnotEvent event = new AnnotEvent();
                event.annot = stamp;
                new InkSignAddStampTask(this, image.getPage(), stamp).onAnnotEvent(event, true);
                added++;
            } catch (OFDException e) {
                LogUtil.e(TAG, "placeImages: " + e.getMessage());
            }
        }
        return added;
    }
}
