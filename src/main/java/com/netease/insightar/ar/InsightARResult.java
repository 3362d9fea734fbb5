/*
 * Per-frame tracking result: scene type, reason, state and timestamp plus a nested camera pose and
 * camera parameters, which copyTo and reset handle together with the scalar fields.
 */
package com.netease.insightar.ar;

public class InsightARResult {
    public int sceneType;
    public int reason;
    public int state;
    public double timestamp;
    public InsightARCameraPose camera = new InsightARCameraPose();
    public InsightARCameraParam param = new InsightARCameraParam();

    /**
     * Copies into the target's own nested objects rather than sharing them, so the camera
     * parameters inherit the partial copy of InsightARCameraParam.copyTo; a null target is
     * ignored.
     */
    public void copyTo(InsightARResult result) {
        if (result == null) {
            return;
        }

        result.sceneType = this.sceneType;
        result.reason = this.reason;
        result.state = this.state;
        result.timestamp = this.timestamp;
        this.camera.copyTo(result.camera);
        this.param.copyTo(result.param);
    }

    public void reset() {
        sceneType = 0;
        reason = 0;
        state = 0;
        timestamp = 0;
        camera.reset();
        param.reset();
    }

    @Override
    public String toString() {
        return "state: " + state + " , " + "pose: " + camera.toString() + " , param: " + (null == param ? " null " : param.toString());
    }
}
