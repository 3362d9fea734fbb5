// Stand-in for the document engine's picture watermark (outside renderer library): the watermark a
// host hands the reader through Params.setImageWaterMarker; PDFDoc.addImageWaterMarker puts it on
// the document.
package com.mivabex.sdk.waterMarker;

public class ImageWaterMarker {
}
