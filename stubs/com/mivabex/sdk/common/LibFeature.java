// Stand-in for the document engine's feature switches (outside renderer library): a plain holder
// handed to Library.setFeature.
package com.mivabex.sdk.common;

public class LibFeature {
}
