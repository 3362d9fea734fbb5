/*
 * Holds a camera position (x, y, z) and rotation quaternion whose last element reset sets to 1,
 * giving origin and identity rotation. copyTo writes into the target's own arrays and ignores a
 * null target.
 */
package com.netease.insightar.ar;

import java.util.Arrays;

/**
 * The camera pose of one AR result: position and orientation (quaternion).
 */
public class InsightARCameraPose {
    public float[] position = new float[3];
    public float[] rotation = new float[4];

    public InsightARCameraPose() {
        reset();
    }

    public void reset() {
        Arrays.fill(position, 0f);
        Arrays.fill(rotation, 0f);
        rotation[3] = 1f;
    }

    public void copyTo(InsightARCameraPose pose) {
        if (pose == null) {
            return;
        }
        System.arraycopy(position, 0, pose.position, 0, 3);
        System.arraycopy(rotation, 0, pose.rotation, 0, 4);
    }

    @Override
    public String toString() {
        return "position=" + Arrays.toString(position) + ", rotation=" + Arrays.toString(rotation);
    }
}
