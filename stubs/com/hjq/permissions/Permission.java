// Stand-in for the runtime-permission library com.hjq.permissions (XXPermissions, not served):
// permission names.
package com.hjq.permissions;

public final class Permission {
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
