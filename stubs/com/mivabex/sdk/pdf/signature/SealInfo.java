// Stand-in for the document engine's seal description (outside renderer library): passed through.
package com.mivabex.sdk.pdf.signature;

public class SealInfo {
}
