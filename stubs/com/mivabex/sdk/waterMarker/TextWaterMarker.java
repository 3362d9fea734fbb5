// Stand-in for the document engine's text watermark (outside renderer library): the watermark a
// host hands the reader through Params.setTextWaterMarker; PDFDoc.addTextWaterMark puts it on the
// document, and the reader's view draws its text over each page it renders.
package com.mivabex.sdk.waterMarker;

public class TextWaterMarker {
    private final String text;

    public TextWaterMarker(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
