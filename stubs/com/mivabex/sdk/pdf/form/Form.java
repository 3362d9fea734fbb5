// Stand-in for the document engine's form of a page (outside renderer library). It holds the page's
// form fields, read from the document's text fields; a field name of "" stands for every field.
package com.mivabex.sdk.pdf.form;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

import java.util.ArrayList;

public class Form {
    private final PDFPage page;
    private int pageIndex;
    final ArrayList<FormField> fields = new ArrayList<>();

    public Form(PDFPage page) {
        this.page = page;
    }

    /** Adds a field the document holds (the engine reads it from the file). */
    public FormField addField(String name, android.graphics.RectF rectMm, String value) {
        FormField field = new FormField(this, name, rectMm, value);
        fields.add(field);
        return field;
    }

    private ArrayList<FormField> named(String name) {
        ArrayList<FormField> found = new ArrayList<>();
        for (FormField f : fields) {
            if (name == null || name.isEmpty() || name.equals(f.name)) found.add(f);
        }
        return found;
    }

    public int getFieldCount(String name) throws OFDException {
        return named(name).size();
    }

    public FormField getField(String name, int index) throws OFDException {
        ArrayList<FormField> found = named(name);
        if (index < 0 || index >= found.size()) throw new OFDException(OFDException.e_errParam);
        return found.get(index);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** Fills every field of the object's name with the object's value. */
    public void setFormObject(FormFillerObject object) throws OFDException {
        if (object == null) throw new OFDException(OFDException.e_errParam);
        for (FormField f : named(object.getName())) {
            f.setFormFieldObject(object);
        }
    }

    void changed() {
        page.onAnnotChanged();
    }
}
