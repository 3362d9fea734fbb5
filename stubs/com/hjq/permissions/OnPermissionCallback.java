// Stand-in for the runtime-permission library com.hjq.permissions (XXPermissions, not served):
// the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
