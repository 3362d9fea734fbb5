// Stand-in for the document engine's form field property (outside renderer library): who made the
// field, whether it may be moved freely, whether several people sign in it.
package com.mivabex.sdk.pdf.form;

import com.mivabex.sdk.common.OFDException;

public class FormProperty {
    private final String author;
    private final boolean freeForm;
    private final boolean multiSign;

    public FormProperty(String author, boolean freeForm, boolean multiSign) {
        this.author = author;
        this.freeForm = freeForm;
        this.multiSign = multiSign;
    }

    public String getmAuthor() throws OFDException {
        return author;
    }

    public boolean isFreeForm() {
        return freeForm;
    }

    public boolean isMultiSign() {
        return multiSign;
    }
}
