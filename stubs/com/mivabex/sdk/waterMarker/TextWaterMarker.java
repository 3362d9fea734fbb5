// Stand-in for the document engine's text watermark (outside renderer library): the watermark a
// host hands the reader through Params.setTextWaterMarker; PDFDoc.addTextWaterMark puts it on the
// document.
package com.mivabex.sdk.waterMarker;

public class TextWaterMarker {
}
