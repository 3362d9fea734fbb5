// Stand-in for the document engine's form field (outside renderer library): its name, its rect in
// millimetres from the page's top left, its value, its property and its sub-fields.
package com.mivabex.sdk.pdf.form;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;

import java.util.ArrayList;

public class FormField {
    private final Form form;
    final String name;
    private RectF rect;
    private String value;
    private FormProperty property = new FormProperty("", false, false);
    private final ArrayList<FormField> subFields = new ArrayList<>();
    private boolean deleted;

    FormField(Form form, String name, RectF rectMm, String value) {
        this.form = form;
        this.name = name;
        this.rect = new RectF(rectMm);
        this.value = value == null ? "" : value;
    }

    private void checkAlive() throws OFDException {
        if (deleted) throw new OFDException(OFDException.e_errHandle);
    }

    public String getValue() throws OFDException {
        checkAlive();
        return value;
    }

    /** Fills the field with what the object holds. */
    public void setFormFieldObject(FormFillerObject object) throws OFDException {
        checkAlive();
        if (object == null) throw new OFDException(OFDException.e_errParam);
        value = object.getValue();
        form.changed();
    }

    public FormProperty getFormProperty() throws OFDException {
        checkAlive();
        return property;
    }

    public void setFormProperty(FormProperty property) throws OFDException {
        checkAlive();
        if (property == null) throw new OFDException(OFDException.e_errParam);
        this.property = property;
        form.changed();
    }

    public RectF getFormRect() throws OFDException {
        checkAlive();
        return new RectF(rect);
    }

    public void setFormRect(RectF rectMm) throws OFDException {
        checkAlive();
        rect = new RectF(rectMm);
        form.changed();
    }

    public int getSubFieldCount() throws OFDException {
        checkAlive();
        return subFields.size();
    }

    public FormField getSubField(int index) throws OFDException {
        checkAlive();
        if (index < 0 || index >= subFields.size()) throw new OFDException(OFDException.e_errParam);
        return subFields.get(index);
    }

    /** Takes the field off its form. */
    public void deleteField() throws OFDException {
        checkAlive();
        form.fields.remove(this);
        deleted = true;
        form.changed();
    }
}
