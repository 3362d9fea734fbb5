// Stand-in for the document engine's border description (outside renderer library).
package com.mivabex.sdk.pdf.annots;

public class BorderInfo {
    public static final int e_borderStyleSolid = 0;
    public static final int e_borderStyleDashed = 1;
    private int style;
    private float width = 1f;

    public BorderInfo() {
    }

    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
}
