// Stand-in for the document engine's document object (outside renderer library, which can't be had
// here). It reads just enough of a file to know its pages: for a PDF the page objects and their
// /MediaBox, for an OFD (a zip) the page entries and the document's PhysicalBox. A PDF page's text is
// the plain (uncompressed) content stream its /Contents names; OFD pages hold no text; a PDF's
// outline is read from its /Outlines (named destinations from the catalog's /Names /Dests or /Dests), a
// page's links (to a page or a URI) and comments (notes, squares and circles, a reply with the comment its
// /IRT names) from its /Annots (referenced or written inline), its information from the trailer's /Info.
// Saving writes what it holds the same way (pages, their text and text fields with their values now, the
// document's information; for a PDF also the links, the comments of the pages with the rest of what the
// file gave each (colour, border, appearance, icon, popup ...), the outline, the form (the catalog's
// /AcroForm, its fields the widgets in their page's /Annots) and the reading bookmarks, read back on load,
// with the cross-reference table); the page's other annotations (ink, highlights, stamps ...) it carries
// over as the file had them, with the objects they refer to.
package com.mivabex.sdk.pdf;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PDFDoc {
    public static final int e_saveFlagNormal = 0;
    /** Sizes are in points for PDF, in millimetres for OFD (as the files give them). */
    private static final float[] DEFAULT_PDF_SIZE = {612f, 792f};
    private static final float[] DEFAULT_OFD_SIZE = {210f, 297f};
    private static long nextHandle = 1;

    private final String filePath;
    private byte[] data;
    private final boolean fromStream;
    private final long handle;
    private boolean ofd;
    private boolean encrypted;
    private boolean loaded;
    private boolean released;
    private boolean modified;
    private final List<float[]> pageSizes = new ArrayList<>();
    private final Map<Integer, PDFPage> pages = new HashMap<>();
    private final Map<String, String> metadata = new HashMap<>();
    private final List<String[]> customData = new ArrayList<>();
    private final DateTime creation = DateTime.now();
    private DateTime modifiedTime = DateTime.now();

    private PDFDoc(String filePath, byte[] data, boolean fromStream) {
        this.filePath = filePath;
        this.data = data;
        this.fromStream = fromStream;
        synchronized (PDFDoc.class) {
            this.handle = nextHandle++;
        }
    }

    public static PDFDoc createFromFilePath(String path) throws OFDException {
        if (path == null || !new File(path).isFile()) {
            throw new OFDException(OFDException.e_errFile);
        }
        return new PDFDoc(path, null, false);
    }

    public static PDFDoc createFromMemory(byte[] data, boolean encrypted) throws OFDException {
        if (data == null || data.length == 0) {
            throw new OFDException(OFDException.e_errParam);
        }
        PDFDoc doc = new PDFDoc(null, data, true);
        doc.encrypted = encrypted;
        return doc;
    }

    private byte[] bytes() throws OFDException {
        if (data == null) {
            try {
                data = Files.readAllBytes(new File(filePath).toPath());
            } catch (IOException e) {
                throw new OFDException(OFDException.e_errFile);
            }
        }
        return data;
    }

    private void checkAlive() throws OFDException {
        if (released) throw new OFDException(OFDException.e_errHandle);
    }

    /** True when the file says it is encrypted (a PDF /Encrypt entry) or the caller said so. */
    public boolean isEncrypted() throws OFDException {
        checkAlive();
        if (encrypted) return true;
        byte[] b = bytes();
        return !isZip(b) && new String(b, StandardCharsets.ISO_8859_1).contains("/Encrypt");
    }

    public int load(byte[] password) throws OFDException {
        checkAlive();
        byte[] b = bytes();
        if (isEncrypted() && (password == null || password.length == 0)) {
            throw new OFDException(OFDException.e_errPassword);
        }
        pageSizes.clear();
        pageObjects.clear();
        pageContents.clear();
        if (isZip(b)) {
            ofd = true;
            loadOfd(b);
        } else {
            String text = new String(b, StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) {
                throw new OFDException(OFDException.e_errFormat);
            }
            loadPdf(text);
        }
        if (pageSizes.isEmpty()) {
            throw new OFDException(OFDException.e_errFormat);
        }
        loaded = true;
        return OFDException.e_errSuccess;
    }

    private static boolean isZip(byte[] b) {
        return b.length > 3 && b[0] == 'P' && b[1] == 'K';
    }

    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern TITLE = Pattern.compile("/(Title|Author|Subject|Keywords|Creator|Producer)\\s*(?=[(<])");
    private static final Pattern INFO = Pattern.compile("/Info\\s*(?:(\\d+)\\s+\\d+\\s+R|<<)");

    private void loadPdf(String text) throws OFDException {
        // Each page object's own /MediaBox, else the first one in the file, else US Letter.
        float[] inherited = null;
        Matcher any = BOX.matcher(text);
        if (any.find()) inherited = boxSize(any);
        Matcher m = PDF_PAGE.matcher(text);
        List<String> pageDicts = new ArrayList<>();
        while (m.find()) {
            int objStart = text.lastIndexOf(" obj", m.start());
            int objEnd = text.indexOf("endobj", m.end());
            if (objEnd < 0) objEnd = text.length();
            String obj = text.substring(Math.max(0, objStart), objEnd);
            Matcher box = BOX.matcher(obj);
            float[] size = box.find() ? boxSize(box) : (inherited != null ? inherited : DEFAULT_PDF_SIZE.clone());
            pageContents.put(pageSizes.size(), contentStream(text, obj));
            pageDicts.add(obj);
            pageSizes.add(size);
            Matcher num = OBJ_NUM.matcher(text.substring(Math.max(0, objStart - 24), Math.max(0, objStart) + 4));
            int number = -1;
            while (num.find()) number = Integer.parseInt(num.group(1));
            pageObjects.add(number);
        }
        readTextFields(text);
        readLinks(text, pageDicts);
        readOutline(text);
        readReadingBookmarks(text);
        // the document's information: the trailer's /Info dictionary (inline, or the object it names)
        String trailer = text.substring(Math.max(0, text.lastIndexOf("trailer")));
        Matcher info = INFO.matcher(trailer);
        String dict = !info.find() ? "" : info.group(1) != null ? object(text, Integer.parseInt(info.group(1))) : trailer.substring(info.end());
        Matcher t = TITLE.matcher(dict);
        while (t.find()) {
            metadata.put(t.group(1), pdfString(dict.substring(t.end(), stringEnd(dict, t.end()))));
        }
    }

    // ----- formfill: the text fields of a PDF (/FT /Tx with /T, /Rect, /V and /P, the page object)

    private static final Pattern OBJ_NUM = Pattern.compile("(\\d+)\\s+\\d+\\s+obj");
    private static final Pattern TEXT_FIELD = Pattern.compile("/FT\\s*/Tx(?![a-zA-Z])");
    private static final Pattern FIELD_NAME = Pattern.compile("/T\\s*(?=[(<])");
    private static final Pattern FIELD_VALUE = Pattern.compile("/V\\s*(?=[(<])");
    private static final Pattern FIELD_RECT = Pattern.compile("/Rect\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern FIELD_PAGE = Pattern.compile("/P\\s+(\\d+)\\s+\\d+\\s+R");
    private final List<Integer> pageObjects = new ArrayList<>();
    /** Per page index: name, value and rect (points, y up) of each text field, and the field its page's form holds (once made). */
    private final Map<Integer, List<Object[]>> textFields = new HashMap<>();

    private void readTextFields(String text) {
        textFields.clear();
        Matcher m = TEXT_FIELD.matcher(text);
        while (m.find()) {
            int objStart = text.lastIndexOf(" obj", m.start());
            int objEnd = text.indexOf("endobj", m.end());
            String obj = text.substring(Math.max(0, objStart), objEnd < 0 ? text.length() : objEnd);
            Matcher rect = FIELD_RECT.matcher(obj);
            if (!rect.find()) continue;
            Matcher name = FIELD_NAME.matcher(obj);
            Matcher value = FIELD_VALUE.matcher(obj);
            Matcher page = FIELD_PAGE.matcher(obj);
            int index = page.find() ? pageObjects.indexOf(Integer.parseInt(page.group(1))) : 0;
            textFields.computeIfAbsent(Math.max(index, 0), k -> new ArrayList<>()).add(new Object[]{
                    name.find() ? pdfString(obj.substring(name.end(), stringEnd(obj, name.end()))) : "",
                    value.find() ? pdfString(obj.substring(value.end(), stringEnd(obj, value.end()))) : "", rect(rect), null});
        }
    }

    private static float[] rect(Matcher m) {
        float[] r = new float[4];
        for (int i = 0; i < 4; i++) r[i] = Float.parseFloat(m.group(i + 1));
        return r;
    }

    // ----- links: a page's /Annots of /Subtype /Link, each with its /Rect and its target (/Dest, or /A with /D, or a URI
    // action's /URI); comments: those of a subtype in COMMENTS, each with its /Rect, /Contents, /T and /M

    private static final Pattern ANNOTS = Pattern.compile("/Annots\\s*(?:(\\d+)\\s+\\d+\\s+R|(?=\\[))");
    private static final Pattern LINK = Pattern.compile("/Subtype\\s*/Link(?![a-zA-Z])");
    private static final Pattern ACTION_REF = Pattern.compile("/A\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern URI = Pattern.compile("/URI\\s*(?=[(<])");
    private static final Pattern SUBTYPE = Pattern.compile("/Subtype\\s*/(\\w+)");
    private static final Pattern CONTENTS_TEXT = Pattern.compile("/Contents\\s*(?=[(<])");
    private static final Pattern MODIFIED = Pattern.compile("/M\\s*\\(D:(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)");
    /** The subtypes of the comments read and saved, at their annotation types (Annot.e_annotNote, e_annotSquare, e_annotCircle). */
    private static final List<String> COMMENTS = java.util.Arrays.asList(null, "Text", null, null, null, "Square", "Circle");
    /** Per page index: rect (points, y up), target page index (-1 for none) and URI (null for none) of each link. */
    private final Map<Integer, List<Object[]>> links = new HashMap<>();
    /** Per page index: type, rect (points, y up), text, author, modified time (null for none), unique id, the unique id of the comment it replies to (null for none) and the looks (see looks) of each comment. */
    private final Map<Integer, List<Object[]>> comments = new HashMap<>();
    private static final Pattern UNIQUE_NAME = Pattern.compile("/NM\\s*(?=[(<])");
    private static final Pattern IN_REPLY_TO = Pattern.compile("/IRT\\s+(\\d+)\\s+\\d+\\s+R");
    /** A reference in a carried object's dictionary (not the numbers before an operator such as RG). */
    private static final Pattern CARRIED_REF = Pattern.compile("(?<![\\w.])(\\d+)\\s+\\d+\\s+R(?!\\w)");
    private static final Pattern STREAM_START = Pattern.compile(">>\\s*stream\\r?\\n");
    /** Per page index: the objects of its other annotations in the file, which a save carries over as they are. */
    private final Map<Integer, List<Integer>> carried = new HashMap<>();
    /** The unique id of each comment read, by its object in the file. */
    private final Map<Integer, String> commentIds = new HashMap<>();
    /** The annotations the file writes inline in a page's /Annots, by the number (below 0) that stands for each's object. */
    private final Map<Integer, String> inlineAnnots = new HashMap<>();
    /** The entries of a comment's dictionary that a save writes from what the reader holds. */
    private static final List<String> WRITTEN = java.util.Arrays.asList("/Type", "/Subtype", "/Rect", "/Contents", "/T", "/M", "/NM", "/P");
    /** The PDF's text as read, where the carried objects are. */
    private String source;

    private void readLinks(String text, List<String> pageDicts) throws OFDException {
        links.clear();
        comments.clear();
        carried.clear();
        commentIds.clear();
        inlineAnnots.clear();
        source = text;
        for (int i = 0; i < pageDicts.size(); i++) {
            Matcher annots = ANNOTS.matcher(pageDicts.get(i));
            String array = !annots.find() ? "" : annots.group(1) != null ? object(text, Integer.parseInt(annots.group(1))) : pageDicts.get(i).substring(annots.end());
            for (String entry : values(array, array.indexOf('['))) {   // a reference, or an annotation written inline
                Matcher ref = REF.matcher(entry);
                if (!ref.matches() && !entry.startsWith("<<")) continue;
                int number = ref.matches() ? Integer.parseInt(ref.group(1)) : -1 - inlineAnnots.size();
                if (number < 0) inlineAnnots.put(number, entry);
                String annot = annotObject(number);
                Matcher rect = FIELD_RECT.matcher(annot), subtype = SUBTYPE.matcher(annot);
                if (LINK.matcher(annot).find() && rect.find()) {
                    Matcher action = ACTION_REF.matcher(annot);
                    String a = action.find() ? object(text, Integer.parseInt(action.group(1))) : annot;
                    Matcher uri = URI.matcher(a);
                    links.computeIfAbsent(i, k -> new ArrayList<>()).add(new Object[]{rect(rect), targetPage(text, annot),
                            uri.find() ? pdfString(a.substring(uri.end(), stringEnd(a, uri.end()))) : null});
                } else if (subtype.find() && COMMENTS.indexOf(subtype.group(1)) > 0 && rect.find()) {
                    Matcher content = CONTENTS_TEXT.matcher(annot), author = FIELD_NAME.matcher(annot), modified = MODIFIED.matcher(annot);
                    Matcher name = UNIQUE_NAME.matcher(annot), replyTo = IN_REPLY_TO.matcher(annot);
                    String id = name.find() ? pdfString(annot.substring(name.end(), stringEnd(annot, name.end()))) : null;   // one the file has used already (another page's) gets one of its own
                    commentIds.put(number, id == null || commentIds.containsValue(id) ? java.util.UUID.randomUUID().toString() : id);
                    comments.computeIfAbsent(i, k -> new ArrayList<>()).add(new Object[]{COMMENTS.indexOf(subtype.group(1)), rect(rect),
                            content.find() ? pdfString(annot.substring(content.end(), stringEnd(annot, content.end()))) : "",
                            author.find() ? pdfString(annot.substring(author.end(), stringEnd(annot, author.end()))) : "",
                            modified.find() ? dateOf(modified, 1) : null, commentIds.get(number),
                            replyTo.find() ? Integer.valueOf(replyTo.group(1)) : null, looks(annot)});
                } else if (!TEXT_FIELD.matcher(annot).find() || !FIELD_RECT.matcher(annot).find()) {
                    carried.computeIfAbsent(i, k -> new ArrayList<>()).add(number);
                }
            }
        }
        // a reply answers the comment its /IRT names, by that one's unique id (none where it names no comment)
        for (List<Object[]> page : comments.values()) {
            for (Object[] c : page) if (c[6] != null) c[6] = commentIds.get((Integer) c[6]);
        }
    }

    /** The page's links (their rects in page space, their targets and URIs), then its comments; none where the page has none. */
    List<com.mivabex.sdk.pdf.annots.Annot> annotsOf(PDFPage page, int index) throws OFDException {
        List<com.mivabex.sdk.pdf.annots.Annot> found = new ArrayList<>();
        for (Object[] link : links.getOrDefault(index, new ArrayList<>())) {
            int target = (Integer) link[1];
            found.add(new com.mivabex.sdk.pdf.annots.Link(page, pageRect((float[]) link[0]),
                    target < 0 ? null : new com.mivabex.sdk.pdf.action.Destination(target), (String) link[2]));
        }
        for (Object[] c : comments.getOrDefault(index, new ArrayList<>())) {
            Object[] looks = (Object[]) c[7];
            com.mivabex.sdk.pdf.annots.Annot annot = com.mivabex.sdk.pdf.annots.Annot.create(page, (Integer) c[0], pageRect((float[]) c[1]), (String) c[2], (String) c[3], (DateTime) c[4],
                    (Integer) looks[0], (Float) looks[1], (Float) looks[2]);
            annot.setUniqueID((String) c[5]);
            if (c[6] != null) {   // a reply, as the reader makes one
                annot.setIntent("ReplyTo");
                annot.setSubject((String) c[6]);
            }
            found.add(annot);
        }
        return found;
    }

    /** The rect (x0 y0 x1 y1, as a file gives it) in page space, top above bottom. */
    private static android.graphics.RectF pageRect(float[] r) {
        return new android.graphics.RectF(Math.min(r[0], r[2]), Math.max(r[1], r[3]), Math.max(r[0], r[2]), Math.min(r[1], r[3]));
    }

    /** The page's comments as a save writes them: those its page holds now where the page was made, else the file's. */
    private List<Object[]> commentsOf(int index) throws OFDException {
        PDFPage page = pages.get(index);
        if (page == null) return comments.getOrDefault(index, new ArrayList<>());
        List<Object[]> written = new ArrayList<>();
        for (int i = 0; i < page.getAnnotCount(); i++) {
            com.mivabex.sdk.pdf.annots.Annot a = page.getAnnot(i);
            android.graphics.RectF r = a.getRect();
            if (a.getType() < COMMENTS.size() && COMMENTS.get(a.getType()) != null) {
                written.add(new Object[]{a.getType(), new float[]{r.left, r.bottom, r.right, r.top}, a.getContent(), a.getTitle(), a.getModifiedDateTime(),
                        a.getUniqueID(), "ReplyTo".equals(a.getIntent()) ? a.getSubject() : null,
                        new Object[]{(int) a.getBorderColor(), a.getBorderInfo().getWidth(), a.getOpacity()}});
            }
        }
        return written;
    }

    /** The date of the matcher's six groups from the first (year, month, day, hour, minute, second). */
    private static DateTime dateOf(Matcher m, int first) throws OFDException {
        int[] t = new int[6];
        for (int i = 0; i < 6; i++) t[i] = Integer.parseInt(m.group(first + i));
        return new DateTime(t[0], t[1], t[2], t[3], t[4], t[5], 0, (short) 0, 0);
    }

    /** The page's form (its fields' rects in millimetres from the page's top left), null without fields. */
    com.mivabex.sdk.pdf.form.Form formOf(PDFPage page, int index, float height) {
        List<Object[]> fields = textFields.get(index);
        if (fields == null || fields.isEmpty()) return null;
        com.mivabex.sdk.pdf.form.Form form = new com.mivabex.sdk.pdf.form.Form(page);
        float k = 25.4f / 72f;
        for (Object[] f : fields) {
            float[] r = (float[]) f[2];
            android.graphics.RectF mm = new android.graphics.RectF(Math.min(r[0], r[2]) * k, (height - Math.max(r[1], r[3])) * k,
                    Math.max(r[0], r[2]) * k, (height - Math.min(r[1], r[3])) * k);
            f[3] = form.addField((String) f[0], mm, (String) f[1]);
        }
        return form;
    }

    /** The page's text fields as a save writes them: each with the value its field holds now, none whose field was deleted. */
    private List<Object[]> fieldsOf(int index) throws OFDException {
        List<Object[]> written = new ArrayList<>();
        for (Object[] f : textFields.getOrDefault(index, new ArrayList<>())) {
            com.mivabex.sdk.pdf.form.Form form = f[3] == null ? null : pages.get(index).getForm();
            for (int i = 0; form != null && i < form.getFieldCount(""); i++) {
                if (form.getField("", i) == f[3]) written.add(new Object[]{f[0], form.getField("", i).getValue(), f[2]});
            }
            if (form == null) written.add(f);
        }
        return written;
    }

    private static float[] boxSize(Matcher m) {
        float x0 = Float.parseFloat(m.group(1)), y0 = Float.parseFloat(m.group(2));
        float x1 = Float.parseFloat(m.group(3)), y1 = Float.parseFloat(m.group(4));
        return new float[]{Math.abs(x1 - x0), Math.abs(y1 - y0)};
    }

    private static final Pattern OFD_PAGE = Pattern.compile("(?:^|/)Pages/Page_(\\d+)/Content\\.xml$");
    private static final Pattern PHYSICAL_BOX = Pattern.compile("PhysicalBox>\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*<");

    private void loadOfd(byte[] b) throws OFDException {
        TreeMap<Integer, float[]> found = new TreeMap<>();
        float[] docSize = null;
        Map<Integer, float[]> own = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(b))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                String name = e.getName();
                Matcher pm = OFD_PAGE.matcher(name);
                if (pm.find()) {
                    int index = Integer.parseInt(pm.group(1));
                    found.put(index, null);
                    float[] size = physicalBox(readAll(zip));
                    if (size != null) own.put(index, size);
                } else if (name.endsWith("Document.xml")) {
                    docSize = physicalBox(readAll(zip));
                } else if (name.endsWith("OFD.xml")) {
                    readDocInfo(readAll(zip));
                }
            }
        } catch (IOException ex) {
            throw new OFDException(OFDException.e_errFormat);
        }
        for (Integer index : found.keySet()) {
            float[] size = own.get(index);
            pageSizes.add(size != null ? size : (docSize != null ? docSize : DEFAULT_OFD_SIZE.clone()));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static final Pattern CUSTOM_DATA = Pattern.compile("<(?:ofd:)?CustomData\\s+Name=\"([^\"]*)\"\\s*>([^<]*)<");
    private static final Pattern DOC_INFO = Pattern.compile("<(?:ofd:)?(Title|Author|Subject|Keywords|Creator)>([^<]*)<");

    /** The OFD's DocInfo: title, author, subject ... and its custom data, in order. */
    private void readDocInfo(String xml) {
        Matcher c = CUSTOM_DATA.matcher(xml);
        while (c.find()) {
            customData.add(new String[]{c.group(1), c.group(2)});
        }
        Matcher d = DOC_INFO.matcher(xml);
        while (d.find()) {
            metadata.put(d.group(1), d.group(2));
        }
    }

    public int getCustomDataCount() throws OFDException {
        checkAlive();
        return customData.size();
    }

    public String getCustomDataName(int index) throws OFDException {
        checkAlive();
        if (index < 0 || index >= customData.size()) throw new OFDException(OFDException.e_errParam);
        return customData.get(index)[0];
    }

    public String getCustomData(int index) throws OFDException {
        checkAlive();
        if (index < 0 || index >= customData.size()) throw new OFDException(OFDException.e_errParam);
        return customData.get(index)[1];
    }

    private static float[] physicalBox(String xml) {
        Matcher m = PHYSICAL_BOX.matcher(xml);
        return m.find() ? boxSize(m) : null;
    }

    public int getPageCount() throws OFDException {
        checkAlive();
        return loaded ? pageSizes.size() : 0;
    }

    public synchronized PDFPage getPage(int index) throws OFDException {
        checkAlive();
        if (!loaded || index < 0 || index >= pageSizes.size()) {
            throw new OFDException(OFDException.e_errParam);
        }
        PDFPage page = pages.get(index);
        if (page == null) {
            float[] size = pageSizes.get(index);
            page = new PDFPage(this, index, size[0], size[1]);
            pages.put(index, page);
        }
        return page;
    }

    public void release() throws OFDException {
        released = true;
        pages.clear();
    }

    public boolean isOFD() {
        return ofd;
    }

    public boolean isPDF() {
        return loaded && !ofd;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isOpenFileStream() {
        return fromStream;
    }

    public long getSwigCPtr() {
        return released ? 0 : handle;
    }

    /** All permissions: the stand-in reads no security handler. */
    public long getUserPermissions() throws OFDException {
        checkAlive();
        return 0xFFFFFFFCL;
    }

    public String getMetadataValue(String key) throws OFDException {
        checkAlive();
        String v = metadata.get(key);
        return v == null ? "" : v;
    }

    public DateTime getCreationDateTime() throws OFDException {
        return creation;
    }

    public DateTime getModifiedDateTime() throws OFDException {
        return modifiedTime;
    }

    public boolean isModified() throws OFDException {
        checkAlive();
        return modified;
    }

    void markModified() {
        modified = true;
        modifiedTime = DateTime.now();
    }

    /** Writes the pages the document holds (see written). */
    public boolean saveAs(String path, long flags) throws OFDException {
        checkAlive();
        byte[] written = written();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(written);
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        modified = false;
        return true;
    }

    public byte[] saveAsForStream(long flags) throws OFDException {
        checkAlive();
        byte[] written = written();
        modified = false;
        return written;
    }

    /**
     * The document as the stand-in holds it: a PDF of its pages with their text and text fields,
     * or an OFD of its pages; either with the document's information.
     */
    private byte[] written() throws OFDException {
        if (!ofd) {
            List<Integer> all = new ArrayList<>();
            for (int i = 0; i < getPageCount(); i++) all.add(i);
            return pdfOf(all, false, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            StringBuilder info = new StringBuilder("<ofd:OFD><ofd:DocBody><ofd:DocInfo>");
            for (Map.Entry<String, String> e : metadata.entrySet()) {
                info.append("<ofd:").append(e.getKey()).append('>').append(e.getValue()).append("</ofd:").append(e.getKey()).append('>');
            }
            for (String[] c : customData) {
                info.append("<ofd:CustomData Name=\"").append(c[0]).append("\">").append(c[1]).append("</ofd:CustomData>");
            }
            zip.putNextEntry(new ZipEntry("OFD.xml"));
            zip.write(info.append("</ofd:DocInfo></ofd:DocBody></ofd:OFD>").toString().getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < pageSizes.size(); i++) {
                zip.putNextEntry(new ZipEntry("Doc_0/Pages/Page_" + i + "/Content.xml"));
                zip.write(String.format(java.util.Locale.ROOT, "<ofd:Page><ofd:Area><ofd:PhysicalBox>0 0 %.2f %.2f</ofd:PhysicalBox></ofd:Area></ofd:Page>",
                        pageSizes.get(i)[0], pageSizes.get(i)[1]).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        return bytes.toByteArray();
    }

    /** Appends the pages (with their text, text fields, links, comments and other annotations) of the given document files; answers 0 on success, else the error. */
    public int mergeDoc(String[] files) throws OFDException {
        checkAlive();
        List<PDFDoc> others = new ArrayList<>();
        for (String f : files) {
            try {
                PDFDoc other = createFromFilePath(f);
                other.load(null);
                others.add(other);
            } catch (OFDException e) {
                return e.getLastError();   // a file that can't be opened: nothing is appended
            }
        }
        for (PDFDoc other : others) {
            // sizes are in points for PDF, in millimetres for OFD
            float k = ofd == other.ofd ? 1f : ofd ? 25.4f / 72f : 72f / 25.4f;
            int base = pageSizes.size();   // the other document's links go to its pages from here on
            // its objects come with their numbers shifted past this document's (those of its file, of the files merged
            // before, their pages and comments), for a save to carry its pages' other annotations over as it does this file's
            int offset = 1;
            for (Matcher n = OBJ_NUM.matcher(ofd ? "" : source); n.find(); ) offset = Math.max(offset, Integer.parseInt(n.group(1)) + 1);
            for (int n : pageObjects) offset = Math.max(offset, n + 1);
            for (int n : commentIds.keySet()) offset = Math.max(offset, n + 1);
            int past = offset, inline = inlineAnnots.size();   // (those it writes inline in /Annots come after this document's, numbered below them)
            java.util.function.IntFunction<Integer> moved = old -> old < 0 ? old - inline : old + past;
            // and its comments that have the unique id of one of this document's get a new one (their replies too): each file keeps its threads
            Map<String, String> ids = new HashMap<>();
            for (List<Object[]> page : comments.values()) for (Object[] c : page) ids.put((String) c[5], java.util.UUID.randomUUID().toString());
            for (List<Object[]> page : other.comments.values()) {
                for (Object[] c : page) {
                    c[5] = ids.getOrDefault(c[5], (String) c[5]);
                    c[6] = ids.getOrDefault(c[6], (String) c[6]);
                }
            }
            Map<Integer, Integer> objects = new java.util.LinkedHashMap<>();   // the other file's objects a save carries over or keeps (each keeps its number, shifted)
            for (Map.Entry<Integer, String> e : other.commentIds.entrySet()) {   // its comments' dictionaries, with what they refer to, for a save to keep the rest of each
                commentIds.put(moved.apply(e.getKey()), ids.getOrDefault(e.getValue(), e.getValue()));
                objects.put(e.getKey(), 0);
                other.carryRefs(other.annotObject(e.getKey()), objects, 0);
            }
            for (int i = 0; i < other.pageSizes.size(); i++) {
                pageContents.put(pageSizes.size(), other.pageContent(i));
                if (other.textFields.containsKey(i)) textFields.put(pageSizes.size(), other.textFields.get(i));
                if (other.comments.containsKey(i)) comments.put(pageSizes.size(), other.comments.get(i));
                for (Object[] link : other.links.getOrDefault(i, new ArrayList<>())) {
                    links.computeIfAbsent(pageSizes.size(), x -> new ArrayList<>()).add(new Object[]{link[0], (Integer) link[1] < 0 ? -1 : (Integer) link[1] + base, link[2]});
                }
                pageObjects.add(other.ofd ? -1 : other.pageObjects.get(i) + offset);
                for (int old : other.carried.getOrDefault(i, new ArrayList<>())) {
                    carried.computeIfAbsent(pageSizes.size(), x -> new ArrayList<>()).add(moved.apply(old));
                    other.carry(old, objects, 0);
                }
                pageSizes.add(new float[]{other.pageSizes.get(i)[0] * k, other.pageSizes.get(i)[1] * k});
            }
            StringBuilder text = new StringBuilder(ofd ? "" : source);
            for (int old : objects.keySet()) {   // as the other file has them, their references shifted
                String body = renumbered(other.annotObject(old), moved);
                if (old < 0) inlineAnnots.put(moved.apply(old), body);
                else text.append('\n').append(old + offset).append(" 0 obj").append(body).append("endobj");
            }
            source = text.toString();
        }
        markModified();
        return OFDException.e_errSuccess;
    }

    /**
     * Writes the pages (all, or those of range, e.g. "1-3,5") as a PDF for printing: blank pages of
     * the same sizes, with the annotations' boxes when printAnnot is 1. 0 means done.
     */
    public int printToPdf(String dstPath, int printAnnot, int hasRange, String range) throws OFDException {
        checkAlive();
        java.util.List<Integer> indexes = new ArrayList<>();
        int count = getPageCount();
        if (hasRange == 1 && range != null && !range.trim().isEmpty()) {
            for (String part : range.split(",")) {
                String[] ends = part.trim().split("-");
                try {
                    int from = Integer.parseInt(ends[0].trim());
                    int to = ends.length > 1 ? Integer.parseInt(ends[1].trim()) : from;
                    for (int i = from; i <= to; i++) {
                        if (i >= 1 && i <= count && !indexes.contains(i - 1)) indexes.add(i - 1);
                    }
                } catch (NumberFormatException e) {
                    throw new OFDException(OFDException.e_errParam);
                }
            }
        } else {
            for (int i = 0; i < count; i++) indexes.add(i);
        }
        if (indexes.isEmpty()) {
            throw new OFDException(OFDException.e_errParam);
        }
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            out.write(pdfOf(indexes, printAnnot == 1, false));
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        return OFDException.e_errSuccess;
    }

    /**
     * A PDF of the pages at the indexes in their sizes (in points), with the boxes of their
     * annotations when annotBoxes; with their text, their text fields, links and comments, the outline,
     * the reading bookmarks and the document's information when whole.
     */
    private byte[] pdfOf(List<Integer> indexes, boolean annotBoxes, boolean whole) throws OFDException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        List<Integer> pageObjs = new ArrayList<>();   // each page's object, followed by its contents, its fields and its links
        StringBuilder fieldRefs = new StringBuilder();
        TreeMap<Integer, Integer> at = new TreeMap<>();   // each object's offset, for the cross-reference table
        float k = ofd ? 72f / 25.4f : 1f;
        int obj = 3;
        Map<String, Integer> commentObjs = new HashMap<>();   // each comment's object, by its unique id
        for (int index : indexes) {
            pageObjs.add(obj);
            List<Object[]> pageComments = whole ? commentsOf(index) : new ArrayList<>();
            obj += 2 + (whole ? annotCount(index) : 0);
            for (int c = 0; c < pageComments.size(); c++) commentObjs.put((String) pageComments.get(c)[5], obj - pageComments.size() + c);
        }
        Map<Integer, Integer> carriedObjs = new java.util.LinkedHashMap<>();   // the file's objects carried over: their numbers then
        Map<String, Integer> fileComments = new HashMap<>();   // the comments the file holds: their objects there, by unique id
        for (Map.Entry<Integer, String> e : commentIds.entrySet()) fileComments.put(e.getValue(), e.getKey());
        java.util.function.IntFunction<Integer> now = old -> {   // the number the save writes a page, comment or carried object of the file at (null for one not written)
            int page = indexes.indexOf(pageObjects.indexOf(old));
            return pageObjects.contains(old) ? (page < 0 ? null : pageObjs.get(page))
                    : commentIds.containsKey(old) ? commentObjs.get(commentIds.get(old)) : carriedObjs.get(old);
        };
        for (int index : whole ? indexes : new ArrayList<Integer>()) {
            for (int old : carried.getOrDefault(index, new ArrayList<>())) obj = carry(old, carriedObjs, obj);
            for (Object[] c : commentsOf(index)) {   // and those the file's comments refer to (appearance, popup ...)
                if (fileComments.containsKey((String) c[5])) obj = carryRefs(annotObject(fileComments.get((String) c[5])), carriedObjs, obj);
            }
        }
        obj = 3;
        for (int index : indexes) {
            float[] size = pageSizes.get(index);
            StringBuilder content = new StringBuilder(whole ? pageContent(index).trim() + "\n" : "");
            if (annotBoxes && pages.containsKey(index)) {
                PDFPage page = pages.get(index);
                for (int a = 0; a < page.getAnnotCount(); a++) {
                    android.graphics.RectF r = page.getAnnot(a).getRect();
                    content.append(String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f %.2f re S\n", r.left * k, Math.min(r.top, r.bottom) * k, Math.abs(r.width()) * k, Math.abs(r.height()) * k));
                }
            }
            int pageObj = obj;
            kids.append(pageObj).append(" 0 R ");
            at.put(pageObj, pdf.length());
            pdf.append(pageObj).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                    .append(String.format(java.util.Locale.ROOT, "%.2f %.2f", size[0] * k, size[1] * k))
                    .append("] /Contents ").append(pageObj + 1).append(" 0 R");
            int annots = whole ? annotCount(index) : 0;   // the page's fields (widgets), links and comments, then the others carried over
            StringBuilder annotRefs = new StringBuilder();
            for (int a = 0; a < annots; a++) annotRefs.append(' ').append(pageObj + 2 + a).append(" 0 R");
            for (int old : whole ? carried.getOrDefault(index, new ArrayList<>()) : new ArrayList<Integer>()) annotRefs.append(' ').append(carriedObjs.get(old)).append(" 0 R");
            if (annotRefs.length() > 0) pdf.append(" /Annots [").append(annotRefs.substring(1)).append(']');
            pdf.append(" >> endobj\n");
            at.put(pageObj + 1, pdf.length());
            pdf.append(pageObj + 1).append(" 0 obj << /Length ").append(content.length()).append(" >> stream\n")
                    .append(content).append("endstream endobj\n");
            obj += 2;
            List<Object[]> fields = fieldsOf(index);
            for (int f = 0; whole && f < fields.size(); f++, obj++) {
                float[] r = (float[]) fields.get(f)[2];
                fieldRefs.append(obj).append(" 0 R ");
                at.put(obj, pdf.length());
                pdf.append(obj).append(" 0 obj << /Type /Annot /Subtype /Widget /FT /Tx /T ").append(hexString((String) fields.get(f)[0])).append(" /V ")
                        .append(hexString((String) fields.get(f)[1]))
                        .append(String.format(java.util.Locale.ROOT, " /Rect [%.2f %.2f %.2f %.2f]", r[0], r[1], r[2], r[3]))
                        .append(" /P ").append(pageObj).append(" 0 R >> endobj\n");
            }
            List<Object[]> pageLinks = links.get(index);
            for (int l = 0; whole && pageLinks != null && l < pageLinks.size(); l++, obj++) {
                float[] r = (float[]) pageLinks.get(l)[0];
                int target = indexes.indexOf(pageLinks.get(l)[1]);
                at.put(obj, pdf.length());
                pdf.append(obj).append(" 0 obj << /Type /Annot /Subtype /Link")
                        .append(String.format(java.util.Locale.ROOT, " /Rect [%.2f %.2f %.2f %.2f]", r[0], r[1], r[2], r[3]))
                        .append(target < 0 ? "" : " /Dest [" + pageObjs.get(target) + " 0 R /Fit]")
                        .append(pageLinks.get(l)[2] == null ? "" : " /A << /S /URI /URI " + hex("", ((String) pageLinks.get(l)[2]).getBytes(StandardCharsets.ISO_8859_1)) + " >>")
                        .append(" /P ").append(pageObj).append(" 0 R >> endobj\n");
            }
            List<Object[]> pageComments = commentsOf(index);
            for (int c = 0; whole && c < pageComments.size(); c++, obj++) {
                Object[] comment = pageComments.get(c);
                float[] r = (float[]) comment[1];
                Integer repliedTo = comment[6] == null ? null : commentObjs.get((String) comment[6]), from = fileComments.get((String) comment[5]);
                at.put(obj, pdf.length());
                pdf.append(obj).append(" 0 obj << /Type /Annot /Subtype /").append(COMMENTS.get((Integer) comment[0]))
                        .append(String.format(java.util.Locale.ROOT, " /Rect [%.2f %.2f %.2f %.2f]", r[0], r[1], r[2], r[3]))
                        .append(" /Contents ").append(hexString((String) comment[2])).append(" /T ").append(hexString((String) comment[3]))
                        .append(comment[4] == null ? "" : " /M " + pdfDate((DateTime) comment[4])).append(" /NM ").append(hexString((String) comment[5]))
                        .append(repliedTo == null ? "" : " /IRT " + repliedTo + " 0 R").append(" /P ").append(pageObj).append(" 0 R")
                        .append(renumbered(kept(from == null ? "<< >>" : annotObject(from), comment[6] != null, (String) comment[2], (Object[]) comment[7]), now))   // one the file didn't have: its looks that differ from none
                        .append(" >> endobj\n");
            }
        }
        for (Map.Entry<Integer, Integer> e : carriedObjs.entrySet()) {   // as the file has them, their references renumbered
            at.put(e.getValue(), pdf.length());
            pdf.append(e.getValue()).append(" 0 obj").append(renumbered(annotObject(e.getKey()), now)).append("endobj\n");
        }
        obj += carriedObjs.size();
        boolean outline = whole && outlineRoot != null && outlineRoot.hasChild();
        if (outline) {
            outlineOf(pdf, outlineRoot, obj, -1, -1, indexes, pageObjs, at);
        }
        at.put(1, pdf.length());
        pdf.append("1 0 obj << /Type /Catalog /Pages 2 0 R").append(outline ? " /Outlines " + obj + " 0 R" : "");
        if (fieldRefs.length() > 0) pdf.append(" /AcroForm << /Fields [").append(fieldRefs).append("] >>");
        if (whole && !readingBookmarks.isEmpty()) {
            pdf.append(" /ReadingBookmarks [");
            for (ReadingBookmark mark : readingBookmarks) {
                pdf.append(" << /Title ").append(hexString(mark.getTitle())).append(" /Page ").append(mark.getPageIndex())
                        .append(" /M ").append(pdfDate(mark.getDateTime(false))).append(" >>");
            }
            pdf.append(" ]");
        }
        pdf.append(" >> endobj\n");
        at.put(2, pdf.length());
        pdf.append("2 0 obj << /Type /Pages /Kids [").append(kids).append("] /Count ").append(indexes.size()).append(" >> endobj\n");
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(at.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : at.values()) pdf.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", offset));
        pdf.append("trailer << /Size ").append(at.size() + 1).append(" /Root 1 0 R");
        if (whole && isEncrypted()) pdf.append(" /Encrypt << >>");
        if (whole && !metadata.isEmpty()) {
            pdf.append(" /Info <<");
            for (Map.Entry<String, String> e : metadata.entrySet()) pdf.append(" /").append(e.getKey()).append(' ').append(hexString(e.getValue()));
            pdf.append(" >>");
        }
        pdf.append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Numbers the file's object from next on, then the objects it refers to (not pages nor comments, which a save writes
     * anew); answers the next free number.
     */
    private int carry(int old, Map<Integer, Integer> numbers, int next) {
        if (numbers.containsKey(old) || old > 0 && pageObjects.contains(old) || commentIds.containsKey(old)) return next;   // inline ones (below 0) aren't pages
        numbers.put(old, next++);
        return carryRefs(annotObject(old), numbers, next);
    }

    /** Numbers the objects the file's object (its body given) refers to before its stream, as carry does; answers the next free number. */
    private int carryRefs(String body, Map<Integer, Integer> numbers, int next) {
        Matcher stream = STREAM_START.matcher(body);
        for (Matcher ref = CARRIED_REF.matcher(body).region(0, stream.find() ? stream.start() : body.length()); ref.find(); ) {
            next = carry(Integer.parseInt(ref.group(1)), numbers, next);
        }
        return next;
    }

    /** The file's object (its body given) with its references before its stream renumbered as now gives them ("null" for none). */
    private static String renumbered(String body, java.util.function.IntFunction<Integer> now) {
        Matcher stream = STREAM_START.matcher(body);
        StringBuffer renumbered = new StringBuffer();
        Matcher ref = CARRIED_REF.matcher(body).region(0, stream.find() ? stream.start() : body.length());
        while (ref.find()) {
            Integer number = now.apply(Integer.parseInt(ref.group(1)));
            ref.appendReplacement(renumbered, number == null ? "null" : number + " 0 R");
        }
        return ref.appendTail(renumbered).toString();
    }

    /**
     * The entries of the file's comment dictionary that a save doesn't write anew (WRITTEN, and a reply's /IRT where the
     * reader holds the comment it answers), as the file has them; its rich text (/RC) only while its text is the file's.
     * Where the comment's looks (colour, border width, opacity) differ from the file's, they are written instead of the
     * file's entries for them (a width into the file's border, see border), without the file's appearance (/AP), drawn in the old ones.
     */
    private String kept(String dict, boolean reply, String text, Object[] looks) {
        List<String> values = values(dict, dict.indexOf("<<"));
        boolean sameText = false;
        for (int v = 0; v + 1 < values.size(); v += 2) sameText |= values.get(v).equals("/Contents") && pdfString(values.get(v + 1)).equals(text);
        StringBuilder kept = new StringBuilder();
        String[] style = styleEntries(looks), filed = styleEntries(looks(dict));
        List<String> restyled = new ArrayList<>();
        for (int s = 0; s < style.length; s++) {
            if (style[s].equals(filed[s])) continue;
            kept.append(s == 1 ? border(dict, (Float) looks[1]) : style[s]);
            restyled.addAll(java.util.Arrays.asList((STYLE_KEYS[s] + " /AP").split(" ")));
        }
        for (int v = 0; v + 1 < values.size(); v += 2) {
            String key = values.get(v);
            if (!WRITTEN.contains(key) && !restyled.contains(key) && !(reply && key.equals("/IRT")) && (sameText || !key.equals("/RC"))) kept.append(' ').append(key).append(' ').append(values.get(v + 1));
        }
        return kept.toString();
    }

    /** The entries of a comment's dictionary that give its colour, border width and opacity (styleEntries' order). */
    private static final String[] STYLE_KEYS = {"/C", "/BS /Border", "/CA"};

    /**
     * The colour (ARGB, of /C in gray, RGB or CMYK; 0 for none), border width (/BS /W, else /Border's third value) and
     * opacity (/CA) the comment's dictionary gives (each written there, or in the object it names), the engine's own
     * (0, 1, 1) where it gives none.
     */
    private Object[] looks(String dict) {
        Map<String, String> entries = entries(dict);
        String c = entries.getOrDefault("/C", ""), bs = entries.getOrDefault("/BS", ""), border = entries.getOrDefault("/Border", "");
        List<String> rgb = values(c, c.indexOf('[')), w = values(bs, bs.indexOf("<<")), b = values(border, border.indexOf('['));
        int colour = rgb.size() == 1 || rgb.size() == 3 || rgb.size() == 4 ? 0xFF000000 : 0;
        for (int i = 0; colour != 0 && i < 3; i++) {
            float v = Float.parseFloat(rgb.get(rgb.size() == 3 ? i : 0));
            if (rgb.size() == 4) v = (1 - Float.parseFloat(rgb.get(i))) * (1 - Float.parseFloat(rgb.get(3)));
            colour |= Math.round(v * 255) << (16 - 8 * i);
        }
        int width = w.indexOf("/W");
        return new Object[]{colour, width >= 0 ? Float.parseFloat(w.get(width + 1)) : b.size() > 2 ? Float.parseFloat(b.get(2)) : 1f,
                Float.parseFloat(entries.getOrDefault("/CA", "1"))};
    }

    /** The comment dictionary's entries, each value as written there, or the object it names. */
    private Map<String, String> entries(String dict) {
        Map<String, String> entries = new HashMap<>();
        List<String> values = values(dict, dict.indexOf("<<"));
        for (int v = 0; v + 1 < values.size(); v += 2) {
            Matcher ref = REF.matcher(values.get(v + 1));
            entries.put(values.get(v), ref.matches() ? object(source, Integer.parseInt(ref.group(1))).trim() : values.get(v + 1));
        }
        return entries;
    }

    /**
     * The border a save writes for the width in place of the comment dictionary's, where looks reads the width: its /BS
     * with /W set, else its /Border [h v w ...] with the width replaced, so its style and dash stay; /BS << /W >> where it has neither.
     */
    private String border(String dict, float width) {
        Map<String, String> entries = entries(dict);
        String bs = entries.getOrDefault("/BS", ""), border = entries.getOrDefault("/Border", ""), w = String.format(java.util.Locale.ROOT, "%.2f", width);
        List<String> style = values(bs, bs.indexOf("<<")), b = values(border, border.indexOf('['));
        if (style.isEmpty() && b.size() > 2) {
            b.set(2, w);
            return " /Border [" + String.join(" ", b) + "]";
        }
        int at = style.indexOf("/W");
        if (at < 0) style.addAll(java.util.Arrays.asList("/W", w));
        else style.set(at + 1, w);
        return " /BS << " + String.join(" ", style) + " >>";
    }

    /** The looks (colour, border width, opacity) as a save writes them: /C (RGB; none for colour 0, so black differs from no colour), /BS /W and /CA. */
    private static String[] styleEntries(Object[] looks) {
        int c = (Integer) looks[0];
        return new String[]{c == 0 ? "" : String.format(java.util.Locale.ROOT, " /C [%.3f %.3f %.3f]", (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f),
                String.format(java.util.Locale.ROOT, " /BS << /W %.2f >>", (Float) looks[1]), String.format(java.util.Locale.ROOT, " /CA %.2f", (Float) looks[2])};
    }

    /** The annotation's dictionary: the file's object of the number, or the one written inline that the number (below 0) stands for. */
    private String annotObject(int number) {
        return number < 0 ? inlineAnnots.get(number) : object(source, number);
    }

    /** The values of the array or dictionary (keys and values in turn) that starts at i, each as the file writes it; none where i < 0. */
    private static List<String> values(String s, int i) {
        List<String> values = new ArrayList<>();
        if (i < 0) return values;
        int open = s.startsWith("<<", i) ? 2 : 1, close = valueEnd(s, i) - open;
        for (i += open; ; ) {
            int end = valueEnd(s, i);
            if (end > close) return values;
            values.add(s.substring(i, end).trim());
            i = end;
        }
    }

    /** The end of the value at i (after white space): a string; an array or dictionary, past the values it nests; a reference; else a name, number or keyword. */
    private static int valueEnd(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        if (i == s.length()) return i;
        boolean dict = s.startsWith("<<", i);
        if (s.charAt(i) == '(' || (s.charAt(i) == '<' && !dict)) return stringEnd(s, i);
        if (dict || s.charAt(i) == '[') {
            String close = dict ? ">>" : "]";
            for (i += close.length(); ; i = valueEnd(s, i)) {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
                if (i == s.length() || s.startsWith(close, i)) return Math.min(s.length(), i + close.length());
            }
        }
        Matcher ref = REF.matcher(s).region(i, s.length());
        if (ref.lookingAt()) return ref.end();
        int end = i + 1;
        while (end < s.length() && !Character.isWhitespace(s.charAt(end)) && "/[]<>()".indexOf(s.charAt(end)) < 0) end++;
        return end;
    }

    /** The number of the page's text fields, links and comments (as a save writes them). */
    private int annotCount(int index) throws OFDException {
        return fieldsOf(index).size() + links.getOrDefault(index, new ArrayList<>()).size() + commentsOf(index).size();
    }

    /** The time as a PDF date string, (D:YYYYMMDDHHmmSS). */
    private static String pdfDate(DateTime m) {
        return String.format(java.util.Locale.ROOT, "(D:%04d%02d%02d%02d%02d%02d)", m.year, m.month, m.day, m.hour, m.minute, m.second);
    }

    /**
     * Writes the mark as object self (the root as the outline's dictionary; an entry with its title, its page among the
     * written pages (at the indexes), its parent and its neighbours), each with its first and last entry and their
     * count, and the entries under it from self + 1 on (each entry, the entries under it, its next); answers the next
     * free number.
     */
    private static int outlineOf(StringBuilder pdf, Bookmark mark, int self, int parent, int prev, List<Integer> indexes,
                                 List<Integer> pageObjs, Map<Integer, Integer> at) throws OFDException {
        int n = self + 1, last = -1;
        for (Bookmark child = mark.getFirstChild(); child != null; child = child.getNextSibling()) {
            int entry = n;
            n = outlineOf(pdf, child, entry, self, last, indexes, pageObjs, at);
            last = entry;
        }
        at.put(self, pdf.length());
        pdf.append(self).append(" 0 obj <<");
        if (parent < 0) pdf.append(" /Type /Outlines");
        int page = parent < 0 || mark.getDestination() == null ? -1 : indexes.indexOf(mark.getDestination().getPageIndex());
        if (parent >= 0) pdf.append(" /Title ").append(hexString(mark.getTitle())).append(" /Parent ").append(parent).append(" 0 R");
        if (page >= 0) pdf.append(" /Dest [").append(pageObjs.get(page)).append(" 0 R /Fit]");
        if (prev >= 0) pdf.append(" /Prev ").append(prev).append(" 0 R");
        if (mark.getNextSibling() != null) pdf.append(" /Next ").append(n).append(" 0 R");
        if (last >= 0) pdf.append(" /First ").append(self + 1).append(" 0 R /Last ").append(last).append(" 0 R /Count ").append(n - self - 1);
        pdf.append(" >> endobj\n");
        return n;
    }

    // ----- reading bookmarks, outline and structure trees (viewer side panels)
    private final List<ReadingBookmark> readingBookmarks = new ArrayList<>();

    public int getReadingBookmarkCount() throws OFDException {
        checkAlive();
        return readingBookmarks.size();
    }

    public ReadingBookmark getReadingBookmark(int index) throws OFDException {
        checkAlive();
        if (index < 0 || index >= readingBookmarks.size()) throw new OFDException(OFDException.e_errParam);
        return readingBookmarks.get(index);
    }

    /** Adds a reading bookmark at index (the end when out of range) for the page. */
    public ReadingBookmark insertReadingBookmark(int index, String title, int pageIndex) throws OFDException {
        checkAlive();
        if (pageIndex < 0 || pageIndex >= getPageCount()) throw new OFDException(OFDException.e_errParam);
        ReadingBookmark mark = new ReadingBookmark(title, pageIndex);
        if (index < 0 || index > readingBookmarks.size()) index = readingBookmarks.size();
        readingBookmarks.add(index, mark);
        markModified();
        return mark;
    }

    public boolean removeReadingBookmark(ReadingBookmark mark) throws OFDException {
        checkAlive();
        boolean removed = readingBookmarks.remove(mark);
        if (removed) markModified();
        return removed;
    }

    /** The outline's root (its children are the outline's top entries): read from the file, else made by getRootBookmark. */
    private Bookmark outlineRoot;

    private static final Pattern OUTLINES = Pattern.compile("/Outlines\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern FIRST = Pattern.compile("/First\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern NEXT = Pattern.compile("/Next\\s+(\\d+)\\s+\\d+\\s+R");
    /** An entry's /Dest, or its go-to action's /D: the page object first, or a name (string or name object). */
    private static final Pattern DEST = Pattern.compile("/D(?:est)?\\s*(?:\\[\\s*(\\d+)\\s+\\d+\\s+R|(?=[(<])|/([^\\s/\\[\\]<>()]+))");
    /** An entry's go-to action, destination or the action's /D given as a reference (to the object that holds it). */
    private static final Pattern TARGET_REF = Pattern.compile("/(?:A|Dest|D)\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern STRING_TITLE = Pattern.compile("/Title\\s*(?=[(<])");
    /** A named destination's value: the destination (its page object first, or in a dictionary's /D), or the object holding it. */
    private static final Pattern DEST_VALUE = Pattern.compile(
            "\\s*(?:(\\d+)\\s+\\d+\\s+R|\\[\\s*(\\d+)\\s+\\d+\\s+R[^\\]]*\\]|<<[^\\[]*\\[\\s*(\\d+)\\s+\\d+\\s+R[^\\]]*\\]\\s*>>)");
    private static final Pattern DESTS = Pattern.compile("/Dests\\s*(?:(\\d+)\\s+\\d+\\s+R|(?=<<))");
    private static final Pattern NAMES = Pattern.compile("/Names\\s*(?:(\\d+)\\s+\\d+\\s+R|\\[)");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern READING_BOOKMARK = Pattern.compile(
            "<<\\s*/Title\\s*(<[0-9A-Fa-f]*>)\\s*/Page\\s+(\\d+)\\s*/M\\s*\\(D:(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)\\)\\s*>>");

    /** The file's outline, when it has one: its entries (title, target page) under the root, nested. */
    private void readOutline(String text) {
        outlineRoot = null;
        Matcher outlines = OUTLINES.matcher(text);
        if (outlines.find()) {
            outlineRoot = new Bookmark(null, null, null);
            readOutlineEntries(text, outlineRoot, object(text, Integer.parseInt(outlines.group(1))), new java.util.HashSet<>());
        }
    }

    /** The entries from the dictionary's /First along their /Next, each with the entries under it. */
    private void readOutlineEntries(String text, Bookmark parent, String dict, java.util.Set<Integer> seen) {
        Matcher first = FIRST.matcher(dict);
        for (int n = first.find() ? Integer.parseInt(first.group(1)) : -1; n >= 0 && seen.add(n); ) {
            String entry = object(text, n);
            Matcher title = STRING_TITLE.matcher(entry), next = NEXT.matcher(entry);
            int page = targetPage(text, entry);
            Bookmark mark = new Bookmark(parent, title.find() ? pdfString(entry.substring(title.end(), stringEnd(entry, title.end()))) : "",
                    page < 0 ? null : new com.mivabex.sdk.pdf.action.Destination(page));
            readOutlineEntries(text, mark, entry, seen);
            n = next.find() ? Integer.parseInt(next.group(1)) : -1;
        }
    }

    /** The page index the outline entry or link goes to (its /Dest, or its go-to action's /D; each may be a reference or a name), -1 for none. */
    private int targetPage(String text, String entry) {
        String target = entry;   // the object each reference names read in its place: the action, then its /D
        for (int hop = 0; hop < 2; hop++) {
            Matcher ref = TARGET_REF.matcher(target);
            if (ref.find()) target = target.substring(0, ref.start(1)) + object(text, Integer.parseInt(ref.group(1))) + target.substring(ref.end());
        }
        Matcher dest = DEST.matcher(target);
        return !dest.find() ? -1 : pageObjects.indexOf(dest.group(1) != null ? Integer.parseInt(dest.group(1))
                : namedDest(text, dest.group(2) != null ? dest.group(2) : pdfString(target.substring(dest.end(), stringEnd(target, dest.end())))));
    }

    /** The page object of the named destination: from the catalog's /Names /Dests tree or its /Dests dictionary, -1 for none. */
    private static int namedDest(String text, String name) {
        Matcher catalog = Pattern.compile("/Type\\s*/Catalog(?![a-zA-Z])").matcher(text);
        if (!catalog.find()) return -1;
        int start = text.lastIndexOf(" obj", catalog.start()), end = text.indexOf("endobj", catalog.end());
        String dict = text.substring(Math.max(0, start), end < 0 ? text.length() : end);
        Matcher names = NAMES.matcher(dict);
        if (names.find() && names.group(1) != null) dict += object(text, Integer.parseInt(names.group(1)));
        for (Matcher dests = DESTS.matcher(dict); dests.find(); ) {
            String node = dests.group(1) != null ? object(text, Integer.parseInt(dests.group(1))) : dict.substring(dests.end());
            int page = namedDest(text, node, name, new java.util.HashSet<>());
            if (page >= 0) return page;
        }
        return -1;
    }

    /** The page object of the name in the tree node or dictionary (its /Names pairs, its /Kids, its /name keys), -1 for none. */
    private static int namedDest(String text, String node, String name, java.util.Set<Integer> seen) {
        Matcher value = DEST_VALUE.matcher(node), names = NAMES.matcher(node), kids = KIDS.matcher(node);
        for (int i = names.find() && names.group(1) == null ? names.end() : node.length(); i < node.length(); i = value.end()) {
            while (i < node.length() && Character.isWhitespace(node.charAt(i))) i++;
            if (i == node.length() || (node.charAt(i) != '(' && node.charAt(i) != '<')) break;
            int end = stringEnd(node, i);
            if (!value.region(end, node.length()).lookingAt()) break;
            if (pdfString(node.substring(i, end)).equals(name)) return destPage(text, value);
        }
        for (Matcher kid = REF.matcher(kids.find() ? kids.group(1) : ""); kid.find(); ) {
            int n = Integer.parseInt(kid.group(1)), page = namedDest(text, seen.add(n) ? object(text, n) : "", name, seen);
            if (page >= 0) return page;
        }
        Matcher key = Pattern.compile("/" + Pattern.quote(name) + "(?=[\\s\\[<(])").matcher(node);
        return key.find() && value.region(key.end(), node.length()).lookingAt() ? destPage(text, value) : -1;
    }

    /** The page object of the matched destination value, looked up in the object it names where it is a reference. */
    private static int destPage(String text, Matcher value) {
        if (value.group(1) == null) return Integer.parseInt(value.group(2) != null ? value.group(2) : value.group(3));
        Matcher dest = Pattern.compile("\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(object(text, Integer.parseInt(value.group(1))));
        return dest.find() ? Integer.parseInt(dest.group(1)) : -1;
    }

    /** The reading bookmarks a save wrote (the catalog's /ReadingBookmarks), with their times. */
    private void readReadingBookmarks(String text) throws OFDException {
        readingBookmarks.clear();
        Matcher m = READING_BOOKMARK.matcher(text);
        while (m.find()) {
            ReadingBookmark mark = new ReadingBookmark(pdfString(m.group(1)), Integer.parseInt(m.group(2)));
            mark.setDateTime(dateOf(m, 3), false);
            readingBookmarks.add(mark);
        }
    }

    /** The dictionary of the object with the number (up to its endobj), "" where there is none. */
    private static String object(String text, int number) {
        Matcher obj = Pattern.compile("(?:^|\\s)" + number + "\\s+\\d+\\s+obj\\b").matcher(text);
        if (!obj.find()) return "";
        int end = text.indexOf("endobj", obj.end());
        return text.substring(obj.end(), end < 0 ? text.length() : end);
    }

    /** The end of the PDF string that starts at i: a literal one after its balanced (nested) parentheses, or a hex one. */
    private static int stringEnd(String s, int i) {
        if (s.charAt(i) == '<') return s.indexOf('>', i) < 0 ? s.length() : s.indexOf('>', i) + 1;
        for (int depth = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') i++;
            else if (c == '(') depth++;
            else if (c == ')' && --depth == 0) return i + 1;
        }
        return s.length();
    }

    /** A PDF string, (literal) or <hex>, as text: UTF-16BE after its byte order mark, else a char a byte. */
    private static String pdfString(String s) {
        StringBuilder b = new StringBuilder();
        if (s.startsWith("<")) {
            String hex = s.replaceAll("[<>\\s]", "");
            for (int i = 0; i + 1 < hex.length(); i += 2) b.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        } else {
            for (int i = 1; i < s.length() - 1; i++) {
                char c = s.charAt(i);
                if (c == '\\') {   // \ddd (octal), \n \r \t \b \f, or the escaped char
                    int end = i + 1;
                    while (end < i + 4 && s.charAt(end) >= '0' && s.charAt(end) <= '7') end++;
                    c = end > i + 1 ? (char) Integer.parseInt(s.substring(i + 1, end), 8)
                            : "nrtbf".indexOf(s.charAt(end)) >= 0 ? "\n\r\t\b\f".charAt("nrtbf".indexOf(s.charAt(end++))) : s.charAt(end++);
                    i = end - 1;
                }
                b.append(c);
            }
        }
        return b.toString().startsWith("\u00FE\u00FF")
                ? new String(b.substring(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_16BE) : b.toString();
    }

    /** The text as a PDF hex string in UTF-16BE. */
    private static String hexString(String s) {
        return hex("FEFF", s.getBytes(StandardCharsets.UTF_16BE));
    }

    /** The bytes as a PDF hex string, after the hex digits of start. */
    private static String hex(String start, byte[] bytes) {
        StringBuilder hex = new StringBuilder("<" + start);
        for (byte x : bytes) hex.append(String.format("%02X", x & 0xFF));
        return hex.append('>').toString();
    }

    public Bookmark getFirstBookmark() throws OFDException {
        checkAlive();
        return outlineRoot;
    }

    /** The outline's root, made when first asked for: the caller builds the outline under it (Bookmark.insert). */
    public synchronized Bookmark getRootBookmark() throws OFDException {
        checkAlive();
        if (outlineRoot == null) outlineRoot = new Bookmark(null, null, null);
        return outlineRoot;
    }

    /** The office-structure tree's root; none is read from the file. */
    public OfficeNode getFirstOfficeNode() throws OFDException {
        checkAlive();
        return null;
    }

    /** The tagged-content tree's root; none is read from the file. */
    public TagNode getFirstTagNode() throws OFDException {
        checkAlive();
        return null;
    }

    // ----- pdffrag: watermarks the reader puts on an opened document, and the origin a save keeps
    private final List<Object> waterMarks = new ArrayList<>();
    private Object origin;

    public void addTextWaterMark(com.mivabex.sdk.waterMarker.TextWaterMarker mark) throws OFDException {
        checkAlive();
        waterMarks.add(mark);
    }

    public void addImageWaterMarker(com.mivabex.sdk.waterMarker.ImageWaterMarker mark) throws OFDException {
        checkAlive();
        waterMarks.add(mark);
    }

    /** The watermarks put on this document, in order. */
    public List<Object> getWaterMarks() {
        return waterMarks;
    }

    /** The file (or the bytes) this document was opened from, as the host sees it now. */
    public void resetOriginInfo(String path) {
        origin = path;
    }

    public void resetOriginInfo(byte[] bytes) {
        origin = bytes;
    }

    /**
     * Text reflow: writes the document as one HTML page at dstPath, a section per page. The
     * stand-in's pages hold no text, so each section gives just its page number. Returns 0.
     */
    public long obtainText(String srcPath, String dstPath) throws OFDException {
        checkAlive();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>\n");
        for (int i = 0; i < getPageCount(); i++) {
            html.append("<div class=\"page\" id=\"page").append(i + 1).append("\"><p>").append(i + 1).append("</p></div>\n");
        }
        html.append("</body></html>\n");
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            out.write(html.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        return 0;
    }

    // ----- pdfshapes: electronic seals. Sealing needs the seal service and its licence, which the
    // stand-in does not have: both answer the licence error and change nothing.

    /** Fetches the seal picture of the seal code from the seal service; 0 on success. */
    public int getSealImage(String password, String sealCode, com.mivabex.gsdk.OfdSeal.SealImage sealImage) throws OFDException {
        return OFDException.e_errLicense;
    }

    /** Signs the pages (e.g. "0", "1-3") with the seal described by the json at x, y (mm); 0 on success. */
    public int sealSignBySetting(String sealJson, String pages, String tempPath, float x, float y) throws OFDException {
        return OFDException.e_errLicense;
    }

    // ----- pdfattach: embedded files, the document's own and those of the attachment annotations

    private final List<com.mivabex.sdk.common.FileSpec> attachments = new ArrayList<>();

    /** The files of the document's list, then those of the attachment annotations on the pages. */
    private synchronized List<com.mivabex.sdk.common.FileSpec> allAttachments() throws OFDException {
        List<com.mivabex.sdk.common.FileSpec> all = new ArrayList<>(attachments);
        List<Integer> indexes = new ArrayList<>(pages.keySet());
        java.util.Collections.sort(indexes);
        for (int index : indexes) {
            PDFPage page = pages.get(index);
            for (int i = 0; i < page.getAnnotCount(); i++) {
                com.mivabex.sdk.pdf.annots.Annot annot = page.getAnnot(i);
                if (annot instanceof com.mivabex.sdk.pdf.annots.FileAttachment
                        && ((com.mivabex.sdk.pdf.annots.FileAttachment) annot).getFileSpec() != null) {
                    all.add(((com.mivabex.sdk.pdf.annots.FileAttachment) annot).getFileSpec());
                }
            }
        }
        return all;
    }

    public int getAttachmentCount() throws OFDException {
        checkAlive();
        return allAttachments().size();
    }

    /** The index-th embedded file (the stand-in lists all files whatever the page asked for). */
    public com.mivabex.sdk.common.FileSpec getAttachment(int index, int pageIndex) throws OFDException {
        checkAlive();
        List<com.mivabex.sdk.common.FileSpec> all = allAttachments();
        if (index < 0 || index >= all.size()) throw new OFDException(OFDException.e_errParam);
        return all.get(index);
    }

    /** Embeds the file in the document's own list. */
    public boolean addAttachment(String path) throws OFDException {
        checkAlive();
        com.mivabex.sdk.common.FileSpec spec = com.mivabex.sdk.common.FileSpec.create(this);
        spec.embed(path);
        synchronized (this) {
            attachments.add(spec);
        }
        markModified();
        return true;
    }

    public boolean deleteAttachment(com.mivabex.sdk.common.FileSpec spec) throws OFDException {
        checkAlive();
        boolean removed;
        synchronized (this) {
            removed = attachments.remove(spec);
        }
        if (removed) markModified();
        return removed;
    }

    // ----- pdfsign: a seal handed in by the host instead of the seal service (no OES). The seal and
    // its callback are kept for the signing calls above, which still need the seal licence.
    private com.mivabex.sdk.pdf.signature.SealInfo noOesSeal;
    private com.mivabex.sdk.pdf.signature.SealCallback noOesSealCallback;

    public void setSealInfoNoOES(com.mivabex.sdk.pdf.signature.SealInfo seal,
                                 com.mivabex.sdk.pdf.signature.SealCallback callback) throws OFDException {
        checkAlive();
        this.noOesSeal = seal;
        this.noOesSealCallback = callback;
    }

    // ----- pdfsign: pictures put into a page's content (a placed signature): kept per page with the
    // document, which then counts as modified.
    private final Map<Integer, List<String>> pageImages = new HashMap<>();

    public int InsertImgToPageContent(int pageIndex, android.graphics.RectF rect, String imagePath, boolean keepRatio) throws OFDException {
        checkAlive();
        if (pageIndex < 0 || pageIndex >= getPageCount() || rect == null || rect.width() == 0 || rect.height() == 0
                || imagePath == null || !new File(imagePath).isFile()) {
            throw new OFDException(OFDException.e_errParam);
        }
        pageImages.computeIfAbsent(pageIndex, k -> new ArrayList<>()).add(imagePath);
        markModified();
        return OFDException.e_errSuccess;
    }

    // ----- textselect: the page's content stream, where its text is read from

    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+)\\s+\\d+\\s+R");
    private final Map<Integer, String> pageContents = new HashMap<>();

    /** The content stream that the page object names (uncompressed), or "" for none. */
    private static String contentStream(String text, String pageObj) {
        Matcher ref = CONTENTS.matcher(pageObj);
        if (!ref.find()) return "";
        Matcher obj = Pattern.compile("(?:^|\\s)" + ref.group(1) + "\\s+\\d+\\s+obj\\b").matcher(text);
        if (!obj.find()) return "";
        int start = text.indexOf("stream", obj.end());
        int end = start < 0 ? -1 : text.indexOf("endstream", start);
        if (start < 0 || end < 0) return "";
        return text.substring(start + "stream".length(), end);
    }

    /** The content stream of the page, "" where it has none. */
    String pageContent(int index) {
        String content = pageContents.get(index);
        return content == null ? "" : content;
    }
}
