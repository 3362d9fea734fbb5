/*
 * Turns entered text into a new reply on a stored annotation. It reads the annotation's page and
 * makes a fresh random id. It then passes the view control, annotation, page, id and text to
 * UIAnnotReply, with a CheckCallbackAdapter built over this object.
 */
package app.annots.reply.listeners;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class ReplyCreateCallback implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
  public ReplyCreateCallback(Annot annot2, OFDViewCtrl ctrl2, Context context2, ViewGroup toolNode) {
    this.annot = annot2;
    this.ctrl = ctrl2;
    this.context = context2;
    this.group = toolNode;
  }

  @Override
  public String getContent() {
    // Returns null, so a new reply starts empty.
    return null;
  }

  @Override
  public void i1llllllllllllliJllllllJ(String content) {
    // If getPage throws, page stays null and the add call below still runs with that null page.
    PDFPage page = null;
    try {
      page = this.annot.getPage();
    } catch (OFDException e) {
      e.printStackTrace();
    }
    UIAnnotReply.i1llllllllllllliJllllllJ(this.ctrl, this.annot, page, AppDmUtil.randomUUID((String) null), content, new CheckCallbackAdapter(this));
  }

  public final Annot annot;
  public final OFDViewCtrl ctrl;
  public final Context context;
  public final ViewGroup group;
}
