// Stand-in for the document engine's form filler object (outside renderer library): what the app
// fills into the fields of a name.
package com.mivabex.sdk.pdf.form;

public class FormFillerObject {
    private final String name;
    private final String value;

    public FormFillerObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
