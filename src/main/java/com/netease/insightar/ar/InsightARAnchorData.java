/*
 * Plain data record for one AR anchor, returned by InsightARSession hit tests and passed to its
 * anchor callbacks: a type code from the ANCHOR_TYPE constants, a validity int, an identifier and
 * four-float rotation, center and scale arrays.
 */
package com.netease.insightar.ar;

public class InsightARAnchorData {
    public static final int ANCHOR_TYPE_PLANE = 0;
    public static final int ANCHOR_TYPE_USERHITTEST = 1;
    public static final int ANCHOR_TYPE_2D_MARKER = 2;
    public static final int ANCHOR_TYPE_3D_Object = 3;
    public static final int ANCHOR_TYPE_Face = 4;
    public static final int ANCHOR_TYPE_EnvrProbe = 5;
    public static final int ANCHOR_TYPE_QRCode = 6;
    public static final int ANCHOR_TYPE_ARCODE = 7;
    public int type;
    public int isValid;
    public String identifier;
    public float rotation[] = new float[4];
    public float center[] = new float[4];
    public float scale[] = new float[4];

    @Override
    public String toString() {
        // Prints all four rotation values but only the first three of center and scale.
        return "id: " + identifier + ",type: " + type +  ", center: " + center[0] + "," + center[1] + "," + center[2]
                + ", rotation: " + rotation[0] + "," + rotation[1] + ","+ rotation[2] + "," + rotation[3]  +", scale: " + scale[0] + "," + scale[1] + "," + scale[2];
    }
}
