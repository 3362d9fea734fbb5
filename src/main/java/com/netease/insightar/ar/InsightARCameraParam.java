/*
 * Camera intrinsics for one frame: image size, two-component field of view and focal length, plus
 * private projection, orientation and facing values.
 */
package com.netease.insightar.ar;

public class InsightARCameraParam {
    public int width;
    public int height;
    public float fov[] = new float[2];
    public float focalLength[] = new float[2];
    private float projectionMatrix[] = new float[16];
    private int orientation;
    private int camerafacing = 0;

    /**
     * Copies only size, fov and focal length into the target's existing arrays; projectionMatrix,
     * orientation and camerafacing stay as they were, and a null target is ignored.
     */
    public void copyTo(InsightARCameraParam param) {
        if (param == null) {
            return;
        }

        param.width = this.width;
        param.height = this.height;

        param.fov[0] = this.fov[0];
        param.fov[1] = this.fov[1];

        param.focalLength[0] = this.focalLength[0];
        param.focalLength[1] = this.focalLength[1];
    }

    public void reset() {
        width = height = 0;
        fov[0] = fov[1] = focalLength[0] = focalLength[1] = 0;
        orientation = 3;
        camerafacing = 0;
    }

    @Override
    public String toString() {
        return "width: " + width + ", height: " + height;
    }
}
