// Stand-in for the document engine's annotation object (outside renderer library). It keeps the
// properties that the reader sets and reads back; the page that holds it is its owner.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class Annot {
    public static final int e_annotUnknownType = 0;
    public static final int e_annotNote = 1;
    public static final int e_annotLink = 2;
    public static final int e_annotFreeText = 3;
    public static final int e_annotLine = 4;
    public static final int e_annotSquare = 5;
    public static final int e_annotCircle = 6;
    public static final int e_annotHighlight = 9;
    public static final int e_annotUnderline = 10;
    public static final int e_annotSquiggly = 11;
    public static final int e_annotStrikeOut = 12;
    public static final int e_annotStamp = 13;
    public static final int e_annotCaret = 14;
    public static final int e_annotInk = 15;
    public static final int e_annotFileAttachment = 17;

    private static long nextId = 1;

    private transient long swigCPtr;
    protected PDFPage page;
    protected int type;
    protected final RectF rect = new RectF();
    private RectF innerRect;
    private String content = "";
    private String uniqueID;
    private String intent = "";
    private String title = "";
    private String subject = "";
    private String iconName = "";
    private String nodeName = "";
    private long flags;
    private long borderColor;
    private float opacity = 1f;
    private BorderInfo borderInfo;
    private DefaultAppearance defaultAppearance;
    private DateTime creation = DateTime.now();
    private DateTime modified = DateTime.now();

    protected Annot(long cPtr, boolean cMemoryOwn) {
        this.swigCPtr = cPtr;
    }

    protected Annot(PDFPage page, int type, RectF rect) {
        synchronized (Annot.class) {
            this.swigCPtr = nextId++;
        }
        this.page = page;
        this.type = type;
        if (rect != null) this.rect.set(rect);
        this.uniqueID = "annot-" + swigCPtr;
    }

    /** Makes the annotation class that belongs to the type. */
    public static Annot create(PDFPage page, int type, RectF rect) throws OFDException {
        if (page == null) throw new OFDException(OFDException.e_errParam);
        switch (type) {
            case e_annotInk:
                return new Ink(page, rect);
            case e_annotStamp:
                return new Stamp(page, rect);
            case e_annotFreeText:
                return new FreeText(page, rect);
            case FreeText.e_annotCalloutFreeText:
                return new FreeText(page, rect);
            case ImageFreeText.e_annotImageFreeText:
                return new ImageFreeText(page, rect);
            case e_annotLine:
                return new Line(page, rect);
            case e_annotSquare:
                return new Square(page, rect);
            case e_annotCircle:
                return new Circle(page, rect);
            case e_annotHighlight:
                return new Highlight(page, rect);
            case e_annotUnderline:
                return new Underline(page, rect);
            case e_annotSquiggly:
                return new Squiggly(page, rect);
            case e_annotStrikeOut:
                return new StrikeOut(page, rect);
            case e_annotNote:
                return new Note(page, rect);
            case e_annotLink:
                return new Link(page, rect);
            case e_annotFileAttachment:
                return new FileAttachment(page, rect);
            case e_annotCaret:
                return new Markup(page, type, rect);
            default:
                return new Annot(page, type, rect);
        }
    }

    /** A comment the page's file holds, of the type, with its text, author, modified time (kept as made where null), colour, border width and opacity. */
    public static Annot create(PDFPage page, int type, RectF rect, String content, String title, DateTime modified,
                               int color, float width, float opacity) throws OFDException {
        Annot annot = create(page, type, rect);
        annot.content = content;
        annot.title = title;
        annot.borderColor = color;
        annot.borderInfo = new BorderInfo();
        annot.borderInfo.setWidth(width);
        annot.opacity = opacity;
        if (modified != null) annot.modified = modified;
        return annot;
    }

    protected void resetHandle() {
        swigCPtr = 0;
    }

    public void detach() {
        page = null;
    }

    protected void checkAlive() throws OFDException {
        if (swigCPtr == 0) throw new OFDException(OFDException.e_errHandle);
    }

    protected void changed() {
        modified = DateTime.now();
        if (page != null) page.onAnnotChanged();
    }

    public boolean isAlive() {
        return swigCPtr != 0 && page != null;
    }

    public boolean isMarkup() throws OFDException {
        return this instanceof Markup;
    }

    public int getType() throws OFDException {
        checkAlive();
        return type;
    }

    public PDFPage getPage() throws OFDException {
        return page;
    }

    public RectF getRect() throws OFDException {
        checkAlive();
        return new RectF(rect);
    }

    public boolean move(RectF newRect) throws OFDException {
        checkAlive();
        rect.set(newRect);
        changed();
        return true;
    }

    public RectF getInnerRect() throws OFDException {
        return innerRect == null ? getRect() : new RectF(innerRect);
    }

    public void setInnerRect(RectF r) throws OFDException {
        innerRect = r == null ? null : new RectF(r);
        changed();
    }

    public String getContent() throws OFDException {
        checkAlive();
        return content;
    }

    public void setContent(String content) throws OFDException {
        checkAlive();
        this.content = content == null ? "" : content;
        changed();
    }

    public void Composite_setContent(String content, boolean composite) throws OFDException {
        setContent(content);
    }

    public String getUniqueID() throws OFDException {
        return uniqueID;
    }

    public void setUniqueID(String id) throws OFDException {
        this.uniqueID = id;
    }

    public String getIntent() throws OFDException {
        return intent;
    }

    public void setIntent(String intent) throws OFDException {
        this.intent = intent == null ? "" : intent;
    }

    public long getFlags() throws OFDException {
        return flags;
    }

    public void setFlags(long flags) throws OFDException {
        this.flags = flags;
    }

    public long getBorderColor() throws OFDException {
        return borderColor;
    }

    public void setBorderColor(long color) throws OFDException {
        this.borderColor = color;
        changed();
    }

    public BorderInfo getBorderInfo() throws OFDException {
        return borderInfo == null ? new BorderInfo() : borderInfo;
    }

    public void setBorderInfo(BorderInfo info) throws OFDException {
        this.borderInfo = info;
        changed();
    }

    public float getOpacity() throws OFDException {
        return opacity;
    }

    public void setOpacity(float opacity) throws OFDException {
        this.opacity = opacity;
        changed();
    }

    public String getTitle() throws OFDException {
        return title;
    }

    public void setTitle(String title) throws OFDException {
        this.title = title == null ? "" : title;
    }

    public String getSubject() throws OFDException {
        return subject;
    }

    public void setSubject(String subject) throws OFDException {
        this.subject = subject == null ? "" : subject;
    }

    public String getIconName() throws OFDException {
        return iconName;
    }

    public void setIconName(String name) throws OFDException {
        this.iconName = name == null ? "" : name;
    }

    public String getNodeName() throws OFDException {
        return nodeName;
    }

    public void setUserNameNodeNameOnly(String userName, String nodeName) throws OFDException {
        this.title = userName == null ? "" : userName;
        this.nodeName = nodeName == null ? "" : nodeName;
    }

    public void setUserNameNodeName(String userName, String nodeName) throws OFDException {
        setUserNameNodeNameOnly(userName, nodeName);
    }

    public DefaultAppearance getDefaultAppearance() throws OFDException {
        return defaultAppearance;
    }

    public boolean setDefaultAppearance(DefaultAppearance da) throws OFDException {
        this.defaultAppearance = da;
        changed();
        return true;
    }

    public DateTime getCreationDateTime() throws OFDException {
        return creation;
    }

    public void setCreationDateTime(DateTime dt) throws OFDException {
        if (dt != null) creation = dt;
    }

    public DateTime getModifiedDateTime() throws OFDException {
        return modified;
    }

    public void setModifiedDateTime(DateTime dt) throws OFDException {
        if (dt != null) modified = dt;
    }

    /** The stand-in draws no appearance stream; the view draws annotations from their properties. */
    public boolean resetAppearanceStream() throws OFDException {
        checkAlive();
        return true;
    }

    /** pdfattach: the annotation of the given engine handle on the page (file attachments), or null. */
    public static Annot create(long handle, int type, PDFPage page) throws OFDException {
        return type == e_annotFileAttachment ? FileAttachment.ofHandle(handle, page) : null;
    }
}
