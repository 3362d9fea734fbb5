package net.quamebex.scan.zxing.barcodescanner.camera;

/**
 * Settings of one scan session.
 */
public class CameraSettings {

    private int requestedCameraId = -1;
    private boolean autoFocusEnabled = true;
    private boolean autoTorchEnabled = false;
    /** hand each preview frame to the frame callback instead of only decoding it */
    private boolean returnFrameData = false;
    /** show the viewfinder frame */
    private boolean autoFinderEnabled = true;
    /** show the status text under the frame */
    private boolean autoMsgEnabled = true;
    /** top of the viewfinder frame in px; -1 centres it */
    private int finderViewMarginTop = -1;

    public int getRequestedCameraId() {
        return requestedCameraId;
    }

    public void setRequestedCameraId(int requestedCameraId) {
        this.requestedCameraId = requestedCameraId;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isAutoTorchEnabled() {
        return autoTorchEnabled;
    }

    public void setAutoTorchEnabled(boolean autoTorchEnabled) {
        this.autoTorchEnabled = autoTorchEnabled;
    }

    public boolean isReturnFrameData() {
        return returnFrameData;
    }

    public void setReturnFrameData(boolean returnFrameData) {
        this.returnFrameData = returnFrameData;
    }

    public boolean isAutoFinderEnabled() {
        return autoFinderEnabled;
    }

    public void setAutoFinderEnabled(boolean autoFinderEnabled) {
        this.autoFinderEnabled = autoFinderEnabled;
    }

    public boolean isAutoMsgEnabled() {
        return autoMsgEnabled;
    }

    public void setAutoMsgEnabled(boolean autoMsgEnabled) {
        this.autoMsgEnabled = autoMsgEnabled;
    }

    public int getFinderViewMarginTop() {
        return finderViewMarginTop;
    }

    public void setFinderViewMarginTop(int finderViewMarginTop) {
        this.finderViewMarginTop = finderViewMarginTop;
    }
}
